/**
 * Configures an RSI study with three parameters: an int period of 14 (minimum 2), a Lower Limit %
 * of 30 (0 to 50) and an Upper Limit % of 70 (50 to 100). It draws a single colored series.
 */
public class RsiIndicator extends Study implements ChartItem {
    public RsiIndicator() {
        this.setNames(IndicatorNames.rsiNames, 2);
        this.addParameter(new LabeledParameter(LocalizedStrings.getText(IntConstants.periodNameText), LocalizedStrings.getText(IntConstants.periodText), 14, true, 2, false, -1));
        this.addParameter(new LabeledParameter("Lower Limit %", LocalizedStrings.getText(IntConstants.lowerLimitText), 30.0D, true, 0.0D, true, 50.0D));
        this.addParameter(new LabeledParameter("Upper Limit %", LocalizedStrings.getText(IntConstants.upperLimitText), 70.0D, true, 50.0D, true, 100.0D));
        this.seriesSet = new SeriesSet(new ColoredSeries[]{new RsiColorItem(this, IntConstants.rsiText)});
    }
}
