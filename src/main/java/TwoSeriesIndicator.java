public final class TwoSeriesIndicator extends Study implements ChartItem {

    public TwoSeriesIndicator() {
        setNames(IndicatorNames.gmmaNames, 19);
        seriesSet = new SeriesSet(
                new ColoredSeries[]{
                        new GmmaColorA(this, TextIds.shortAveragesLine),
                        new GmmaColorB(this, TextIds.longAveragesLine)
                }
        );
    }
}
