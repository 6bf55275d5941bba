/**
 * Configures the envelope study with a period of 20, an exponential flag and an envelope percent
 * of 10.0, plus one series. getPeriod reads entry 0 as an int. getSmoothingFactor reads entry 1 as
 * a boolean, together with the period.
 */
public final class EnvelopeIndicator extends Study implements ChartItem {

    public EnvelopeIndicator() {
        setNames(IndicatorNames.envelopeNames, 8);
        addParameter(new LabeledParameter(LocalizedStrings.getText(TextIds.periodLabel), LocalizedStrings.getText(TextIds.periodHint), 20, true, 2, false, 0));
        addParameter(new LabeledParameter(LocalizedStrings.getText(TextIds.exponentialLabel), LocalizedStrings.getText(TextIds.exponentialHint), false));
        // The label uses the fallback text and the hint uses the localized text of the same id.
        addParameter(new LabeledParameter(LocalizedStrings.getFallbackText(TextIds.envelopePercent), LocalizedStrings.getText(TextIds.envelopePercent), 10.0, true, 2.0, false, 0.0));
        seriesSet = new SeriesSet(
                new ColoredSeries[]{
                        new EnvelopeColorSeries(this, TextIds.envelopeLine)
                }
        );
    }

    public final int getPeriod() {
        return getEntry(0).getIntValue();
    }

    /**
     * With the flag set, the result is 2/(period+1); for example, period 20 gives 2.0/21 ≈ 0.095.
     * With the flag clear, the result is 0.
     */
    public final double getSmoothingFactor() {
        if (getEntry(1).getBooleanValue()) {
            return 2.0 / (getEntry(0).getIntValue() + 1);
        } else {
            return 0;
        }
    }
}
