/*
 * Series entry for the short averages, colored by default with the theme's shortAveragesColor.
 */
import java.awt.Color;

final class GmmaColorA extends ColoredSeries {
    GmmaColorA(GmmaIndicator gmmaIndicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        return chartTheme.shortAveragesColor;
    }
}
