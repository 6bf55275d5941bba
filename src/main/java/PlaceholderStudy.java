/**
 * The study TradingChart holds for its second data source, shown against the secondary axis (setDataSource2).
 */
public final class PlaceholderStudy extends Study implements ChartItem {
}
