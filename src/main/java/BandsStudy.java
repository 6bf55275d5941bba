/**
 * The study TradingChart holds for its support levels (its supportSource).
 */
public final class BandsStudy extends DateValue implements ChartItem {
}
