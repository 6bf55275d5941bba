/**
 * Configures the CCI study with four parameters: a period of 20, a constant of 0.015, a second
 * period of 6 and an exponential flag that starts false. It also builds two series, the CCI line
 * at index 0 and its average at index 1.
 */
public class CciIndicator extends Study implements ChartItem {

    public CciIndicator() {
        setNames(IndicatorNames.cciNames, 11);
        addParameter(new LabeledParameter(LocalizedStrings.getText(TextIds.periodLabel), LocalizedStrings.getText(TextIds.periodHint), 20, true, 2, false, -1));
        // Only this parameter's label is a literal string; its hint is still localized.
        addParameter(new LabeledParameter("Constant", LocalizedStrings.getText(TextIds.constantHint), 0.015, true, 0.01, true, 0.1));
        addParameter(new LabeledParameter(LocalizedStrings.getText(TextIds.secondPeriodLabel), LocalizedStrings.getText(TextIds.secondPeriodHint), 6, true, 1, false, -1));
        // This three-argument form builds a boolean parameter, unlike the numeric ones above.
        addParameter(new LabeledParameter(LocalizedStrings.getText(TextIds.exponentialLabel), LocalizedStrings.getText(TextIds.exponentialHint), false));
        seriesSet = new SeriesSet(
                new ColoredSeries[]{
                        new CciColorA(this, TextIds.cciLine),
                        new CciColorB(this, TextIds.cciAverageLine)
                }
        );
    }
}
