/**
 * Configures the Ichimoku cloud study with five integer period parameters, seven main series and
 * two cloud-span series. Each cloud series is a child of its span color series and is also stored
 * in the extra array. Because of that, SeriesSet.getSeries reaches the cloud series after the main
 * seven. The getters read the parameters by index, from 0 to 4, in the order they were added.
 */
public final class IchimokuIndicator extends Study implements ChartItem {

    public IchimokuIndicator() {
        setNames(IndicatorNames.ichimokuCloudNames, 23);
        // These labels are literal strings, while their hints are localized.
        addParameter(new LabeledParameter("Conversion Period", LocalizedStrings.getText(TextIds.conversionPeriodHint), 9, true, 1, false, 0));
        addParameter(new LabeledParameter("Base Period", LocalizedStrings.getText(TextIds.basePeriodHint), 26, true, 1, false, 0));
        addParameter(new LabeledParameter("Span Leading Period", LocalizedStrings.getText(TextIds.spanLeadingPeriodHint), 26, true, 1, false, 0));
        addParameter(new LabeledParameter("Span B Period", LocalizedStrings.getText(TextIds.spanBPeriodHint), 52, true, 1, false, 0));
        addParameter(new LabeledParameter("Lagging Line", LocalizedStrings.getText(TextIds.laggingLine), 26, true, 1, false, 0));
        // Both cloud series get the same name and hint; only their theme color tells them apart.
        CloudSpanSeriesA cloudA = new CloudSpanSeriesA(this, "Cloud Span Auto", LocalizedStrings.getText(TextIds.cloudSpanHint));
        CloudSpanSeriesB cloudB = new CloudSpanSeriesB(this, "Cloud Span Auto", LocalizedStrings.getText(TextIds.cloudSpanHint));
        ColoredSeries colorA = new IchimokuColorA(this, TextIds.spanLeadingLine);
        ColoredSeries colorB = new IchimokuColorB(this, TextIds.spanBLine);
        // Each cloud series hangs off the span series of the matching color, through
        // ColoredSeries.addChild.
        colorA.addChild(cloudA);
        colorB.addChild(cloudB);
        this.seriesSet = new SeriesSet(
                new ColoredSeries[]{
                        new SeriesColorItemA(this, TextIds.conversionLine),
                        new SeriesColorItemB(this, TextIds.baseLine),
                        colorA,
                        colorB,
                        new SeriesColorItemC(this, TextIds.spanLeadingBorder),
                        new SeriesColorItemD(this, TextIds.spanBBorder),
                        new SeriesColorItemE(this, TextIds.laggingLine)
                }
        );
        // This assignment must come after the SeriesSet is built. With seven main entries,
        // getSeries(7) returns cloudA and getSeries(8) returns cloudB.
        this.seriesSet.extraSeries = new ColoredSeries[]{cloudA, cloudB};
    }

    public final int getConversionPeriod() {
        return getEntry(0).getIntValue();
    }

    public final int getBasePeriod() {
        return getEntry(1).getIntValue();
    }

    public final int getSpanLeadingPeriod() {
        return getEntry(2).getIntValue();
    }

    public final int getSpanBPeriod() {
        return getEntry(3).getIntValue();
    }

    public final int getLaggingPeriod() {
        return getEntry(4).getIntValue();
    }
}
