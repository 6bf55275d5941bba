/*
 * Series entry for the long averages, colored by default with the theme's longAveragesColor.
 */
import java.awt.Color;

final class GmmaColorB extends ColoredSeries {
    GmmaColorB(GmmaIndicator gmmaIndicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        return chartTheme.longAveragesColor;
    }
}
