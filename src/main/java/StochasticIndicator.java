/**
 * Configures a stochastic study with five parameters. The int periods are K Period 14 (minimum 2),
 * D Period 3 (minimum 1) and Smoothed D Period 3 (minimum 1). The percent limits are Lower Limit
 * 20 (0 to 50) and Upper Limit 80 (50 to 100). Three colored series show K, D and smoothed D, in
 * that order.
 */
public class StochasticIndicator extends Study implements ChartItem {
    public StochasticIndicator() {
        this.setNames(IndicatorNames.stochasticNames, 0);
        this.addParameter(new LabeledParameter("K Period", LocalizedStrings.getText(IntConstants.kPeriodText), 14, true, 2, false, 0));
        this.addParameter(new LabeledParameter("D Period", LocalizedStrings.getText(IntConstants.dPeriodText), 3, true, 1, false, 0));
        this.addParameter(new LabeledParameter("Smoothed D Period", LocalizedStrings.getText(IntConstants.smoothedDPeriodText), 3, true, 1, false, 0));
        this.addParameter(new LabeledParameter("Lower Limit %", LocalizedStrings.getText(IntConstants.lowerLimitText), 20.0D, true, 0.0D, true, 50.0D));
        this.addParameter(new LabeledParameter("Upper Limit %", LocalizedStrings.getText(IntConstants.upperLimitText), 80.0D, true, 50.0D, true, 100.0D));
        this.seriesSet = new SeriesSet(new ColoredSeries[]{new StochasticKColorItem(this, IntConstants.stochasticKText), new StochasticDColorItem(this, IntConstants.stochasticDText), new StochasticSmoothedColorItem(this, IntConstants.stochasticSmoothedText)});
    }
}
