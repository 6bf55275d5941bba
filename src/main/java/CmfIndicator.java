/**
 * Configures the Chaikin money flow study with one period parameter of 21 and two series. Money
 * flow in sits at index 0 and money flow out at index 1.
 */
public class CmfIndicator extends Study implements ChartItem {

    public CmfIndicator() {
        setNames(IndicatorNames.chaikinMoneyFlowNames, 10);
        addParameter(new LabeledParameter(LocalizedStrings.getText(TextIds.periodLabel), LocalizedStrings.getText(TextIds.periodHint), 21, true, 2, false, -1));
        seriesSet = new SeriesSet(
                new ColoredSeries[]{
                        new CmfColorA(this, TextIds.moneyFlowInLine),
                        new CmfColorB(this, TextIds.moneyFlowOutLine)
                }
        );
    }
}
