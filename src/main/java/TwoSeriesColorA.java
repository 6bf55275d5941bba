import java.awt.Color;

final class TwoSeriesColorA extends ColoredSeries {
    TwoSeriesColorA(TwoSeriesIndicator twoSeriesIndicator, int i) {
        super(i);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        return chartTheme.shortAveragesColor;
    }
}
