/**
 * Configures the ADX study. It registers its names, then adds a period parameter with value 14 and
 * lower and upper level parameters with values 20.0 and 40.0. It then builds three series, colored
 * by the theme's ADX, plus-DI and minus-DI colors.
 */
public final class AdxIndicator extends Study implements ChartItem {

    public AdxIndicator() {
        setNames(IndicatorNames.adxNames, 14);
        addParameter(new LabeledParameter(LocalizedStrings.getText(TextIds.periodLabel), LocalizedStrings.getText(TextIds.periodHint), 14, true, 2, false, -1));
        addParameter(new LabeledParameter(LocalizedStrings.getText(TextIds.lowerLevelLabel), LocalizedStrings.getText(TextIds.lowerLevelHint), 20.0, true, 0.0, true, 100.0));
        addParameter(new LabeledParameter(LocalizedStrings.getText(TextIds.upperLevelLabel), LocalizedStrings.getText(TextIds.upperLevelHint), 40.0, true, 0.0, true, 100.0));
        // The array order fixes each series' index for SeriesSet.getSeries: the ADX line is 0,
        // plus DI is 1 and minus DI is 2.
        seriesSet = new SeriesSet(
                new ColoredSeries[]{
                        new AdxColorA(this, TextIds.adxLine),
                        new AdxColorB(this, TextIds.plusDiLine),
                        new AdxColorC(this, TextIds.minusDiLine)
                });
    }
}
