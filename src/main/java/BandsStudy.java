/**
 * The study TradingChart holds for its support levels (its supportSource).
 */
public final class BandsStudy extends Study implements ChartItem {
}
