/**
 * Configures a price channel study with one int period parameter (default 20, minimum 1) and upper
 * and lower channel series. getPeriod reads entry 0, the period added first, as an int.
 */
public final class PriceChannelIndicator extends Study implements ChartItem {
    public PriceChannelIndicator() {
        this.setNames(IndicatorNames.priceChannelNames, 31);
        this.addParameter(new LabeledParameter(LocalizedStrings.getText(IntConstants.periodNameText), LocalizedStrings.getText(IntConstants.periodText), 20, true, 1, false, -1));
        this.seriesSet = new SeriesSet(new ColoredSeries[]{new UpperChannelColorItem(this, IntConstants.upperChannelText), new LowerChannelColorItem(this, IntConstants.lowerChannelText)});
    }

    public final int getPeriod() {
        return this.getEntry(0).getIntValue();
    }
}
