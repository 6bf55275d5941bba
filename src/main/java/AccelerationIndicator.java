/**
 * Configures a study with two bounded double parameters and two colored series, one for values
 * below price and one for values above. Acceleration defaults to 0.02 (0.001 to 0.1) and Max
 * Acceleration defaults to 0.2 (0.02 to 1.0); the getters read them back by entry index.
 */
public final class AccelerationIndicator extends Study implements ChartItem {
    public AccelerationIndicator() {
        this.setNames(IndicatorNames.parabolicSarNames, 18);
        this.addParameter(new LabeledParameter("Acceleration", LocalizedStrings.getText(IntConstants.accelerationText), 0.02D, true, 0.001D, true, 0.1D));
        this.addParameter(new LabeledParameter("Max Acceleration", LocalizedStrings.getText(IntConstants.maxAccelerationText), 0.2D, true, 0.02D, true, 1.0D));
        this.seriesSet = new SeriesSet(new ColoredSeries[]{new SarBelowColorItem(this, IntConstants.sarBelowPriceText), new SarAboveColorItem(this, IntConstants.sarAbovePriceText)});
    }

    /**
     * Entry 0 corresponds to Acceleration, the first parameter added in the constructor.
     */
    public final double getAcceleration() {
        return this.getEntry(0).getDoubleValue();
    }

    public final double getMaxAcceleration() {
        return this.getEntry(1).getDoubleValue();
    }
}
