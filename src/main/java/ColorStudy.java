/**
 * The line of closing prices drawn by the line chart: no parameters, one colour.
 */
public final class ColorStudy extends Study implements ChartItem {
    public ColorStudy() {
        setNames(new String[]{LocalizedStrings.getFallbackText(IntConstants.LINE_CHART_TITLE), LocalizedStrings.getText(IntConstants.LINE_CHART_TITLE)}, -1);
        seriesSet = new SeriesSet(new ColoredSeries[]{new ClosePlotColorItem(this, IntConstants.LINE_CHART_TITLE)});
    }
}
