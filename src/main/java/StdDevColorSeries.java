/*
 * Series entry for the standard deviation line, colored by default with the theme's stdDevColor.
 */
import java.awt.Color;

final class StdDevColorSeries extends ColoredSeries {
    StdDevColorSeries(StdDevIndicator stdDevIndicator, int nameId, boolean z) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        return chartTheme.stdDevColor;
    }
}
