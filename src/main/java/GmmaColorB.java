import java.awt.Color;

final class GmmaColorB extends ColoredSeries {
    GmmaColorB(TwoSeriesIndicator twoSeriesIndicator, int i) {
        super(i);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        return chartTheme.longAveragesColor;
    }
}
