/**
 * Configures a MACD study with three int parameters: Short Period 12 (minimum 2), Long Period 26
 * (minimum 3) and Signal Period 9 (minimum 2). It also sets up four colored series for the line,
 * signal, histogram and an extra series.
 */
public final class MacdIndicator extends Study implements ChartItem {
    public MacdIndicator() {
        this.setNames(IndicatorNames.macdNames, 3);
        this.addParameter(new LabeledParameter("Short Period", LocalizedStrings.getText(IntConstants.shortPeriodText), 12, true, 2, false, 0));
        this.addParameter(new LabeledParameter("Long Period", LocalizedStrings.getText(IntConstants.longPeriodText), 26, true, 3, false, 0));
        this.addParameter(new LabeledParameter("Signal Period", LocalizedStrings.getText(IntConstants.signalPeriodText), 9, true, 2, false, 0));
        this.seriesSet = new SeriesSet(new ColoredSeries[]{new MacdLineColorItem(this, IntConstants.macdLineText), new MacdSignalColorItem(this, IntConstants.macdSignalText), new MacdHistogramColorItem(this, IntConstants.macdHistogramText), new MacdExtraColorItem(this, IntConstants.macdExtraText)});
    }
}
