public final class AccelerationIndicator extends DateValue implements ChartItem {
    public AccelerationIndicator() {
        this.setLabelSet(IndicatorNames.accelerationLabelSet, 18);
        this.addSetting(new LabeledParameter("Acceleration", LocalizedStrings.getText(IntConstants.accelerationText), 0.02D, true, 0.001D, true, 0.1D));
        this.addSetting(new LabeledParameter("Max Acceleration", LocalizedStrings.getText(IntConstants.maxAccelerationText), 0.2D, true, 0.02D, true, 1.0D));
        this.seriesSet = new SeriesSet(new ColoredSeries[]{new FirstLevelColorItem(this, IntConstants.firstLevelText), new SecondLevelColorItem(this, IntConstants.secondLevelText)});
    }

    public final double getFirstValue() {
        return this.getSetting(0).getDoubleValue();
    }

    public final double getSecondValue() {
        return this.getSetting(1).getDoubleValue();
    }
}
