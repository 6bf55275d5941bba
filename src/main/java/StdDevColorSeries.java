import java.awt.Color;

final class StdDevColorSeries extends ColoredSeries {
    StdDevColorSeries(StdDevIndicator stdDevIndicator, int i, boolean z) {
        super(i);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        return chartTheme.stdDevColor;
    }
}
