public final class TwoSeriesIndicator extends Study implements ChartItem {

    public TwoSeriesIndicator() {
        setNames(IndicatorNames.gmmaNames, 19);
        seriesSet = new SeriesSet(
                new ColoredSeries[]{
                        new TwoSeriesColorA(this, TextIds.shortAveragesLine),
                        new TwoSeriesColorB(this, TextIds.longAveragesLine)
                }
        );
    }
}
