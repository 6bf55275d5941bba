/**
 * The study TradingChart holds for its resistance levels (its resistanceSource).
 */
public final class EmptyStudy extends Study implements ChartItem {
}
