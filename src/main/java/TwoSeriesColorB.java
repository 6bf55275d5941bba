import java.awt.Color;

final class TwoSeriesColorB extends ColoredSeries {
    TwoSeriesColorB(TwoSeriesIndicator twoSeriesIndicator, int i) {
        super(i);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        return chartTheme.longAveragesColor;
    }
}
