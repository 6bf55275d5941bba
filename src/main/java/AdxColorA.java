/*
 * Series entry for the ADX line, colored by default with the theme's adxColor.
 */
import java.awt.Color;

final class AdxColorA extends ColoredSeries {
    AdxColorA(AdxIndicator adxIndicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        return chartTheme.adxColor;
    }
}
