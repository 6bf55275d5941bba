/**
 * Configures the GMMA study with no parameters and two series: short averages at index 0 and long
 * averages at index 1.
 */
public final class GmmaIndicator extends Study implements ChartItem {

    public GmmaIndicator() {
        setNames(IndicatorNames.gmmaNames, 19);
        seriesSet = new SeriesSet(
                new ColoredSeries[]{
                        new GmmaColorA(this, TextIds.shortAveragesLine),
                        new GmmaColorB(this, TextIds.longAveragesLine)
                }
        );
    }
}
