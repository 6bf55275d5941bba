public final class TwoSeriesIndicator extends Study implements ChartItem {

    public TwoSeriesIndicator() {
        setNames(IndicatorNames.gmmaNames, 19);
        seriesSet = new SeriesSet(
                new ColoredSeries[]{
                        new TwoSeriesColorA(this, TextIds.twoSeriesFirst),
                        new TwoSeriesColorB(this, TextIds.twoSeriesSecond)
                }
        );
    }
}
