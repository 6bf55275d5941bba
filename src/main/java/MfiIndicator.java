/**
 * The money flow index study, drawn in percent in its own panel: its period and
 * the lower and upper limits drawn across the panel.
 */
public class MfiIndicator extends Study implements ChartItem {
    public MfiIndicator() {
        setNames(IndicatorNames.moneyFlowIndexNames, 1);
        addParameter(new LabeledParameter(LocalizedStrings.getText(IntConstants.periodNameText), LocalizedStrings.getText(IntConstants.periodText), 14, true, 2, false, -1));
        addParameter(new LabeledParameter("Lower Limit %", LocalizedStrings.getText(IntConstants.lowerLimitText), 20.0D, true, 0.0D, true, 50.0D));
        addParameter(new LabeledParameter("Upper Limit %", LocalizedStrings.getText(IntConstants.upperLimitText), 80.0D, true, 50.0D, true, 100.0D));
        seriesSet = new SeriesSet(new ColoredSeries[]{new MfiColorItem(this, TextIds.moneyFlowIndexTitle)});
    }
}
