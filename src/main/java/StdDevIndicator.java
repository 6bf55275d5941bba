/**
 * Configures a standard-deviation study under the Bollinger Bands names. It adds a period
 * parameter of 20 and a deviation multiplier of 2.0, and builds one series. getPeriod reads entry
 * 0 as an int and getStdDeviation reads entry 1 as a double, both in the order the parameters were
 * added.
 */
public final class StdDevIndicator extends Study implements ChartItem {
    
    public StdDevIndicator() {
        this(false);
    }
    
    private StdDevIndicator(final boolean b) {
        setNames(IndicatorNames.bollingerBandsNames, 5);
        addParameter(new LabeledParameter(LocalizedStrings.getText(TextIds.periodLabel), LocalizedStrings.getText(TextIds.periodHint), 20, true, 2, false, -1));
        // This label is a literal string, while the period label is localized.
        addParameter(new LabeledParameter("Std. Dev.", LocalizedStrings.getText(TextIds.stdDevHint), 2.0, true, 0.0, true, 100.0));
        seriesSet = new SeriesSet(
            new ColoredSeries[]{
                    new StdDevColorSeries(this, TextIds.stdDevLine, false)
            }
        );
    }
    
    public final int getPeriod() {
        return getEntry(0).getIntValue();
    }
    
    public final double getStdDeviation() {
        return getEntry(1).getDoubleValue();
    }
}
