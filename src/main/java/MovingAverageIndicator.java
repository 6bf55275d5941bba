public final class MovingAverageIndicator extends DateValue implements ChartItem {
    public MovingAverageIndicator() {
        this.setLabelSet(IndicatorNames.movingAverageLabelSet, 16);
        this.addSetting(new LabeledParameter(LocalizedStrings.getText(IntConstants.periodNameText), LocalizedStrings.getText(IntConstants.periodText), 10, true, 1, false, -1));
        this.addSetting(new LabeledParameter("Period(MA)", LocalizedStrings.getText(IntConstants.maPeriodText), 10, true, 1, false, -1));
        this.seriesSet = new SeriesSet(new ColoredSeries[]{new MovingAverageColorItemA(this, IntConstants.movingAverageFirstText), new MovingAverageColorItemB(this, IntConstants.movingAverageSecondText)});
    }
}
