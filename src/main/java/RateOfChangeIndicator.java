/**
 * Configures a rate-of-change study with two int parameters, both defaulting to 10 with a minimum
 * of 1: the period and the moving-average period. It draws two series, the rate of change and its
 * average.
 */
public final class RateOfChangeIndicator extends Study implements ChartItem {
    public RateOfChangeIndicator() {
        this.setNames(IndicatorNames.rateOfChangeNames, 16);
        this.addParameter(new LabeledParameter(LocalizedStrings.getText(IntConstants.periodNameText), LocalizedStrings.getText(IntConstants.periodText), 10, true, 1, false, -1));
        this.addParameter(new LabeledParameter("Period(MA)", LocalizedStrings.getText(IntConstants.maPeriodText), 10, true, 1, false, -1));
        this.seriesSet = new SeriesSet(new ColoredSeries[]{new RocColorItem(this, IntConstants.rocText), new RocAverageColorItem(this, IntConstants.rocAverageText)});
    }
}
