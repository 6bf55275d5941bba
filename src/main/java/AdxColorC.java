/*
 * Series entry whose default color is the theme's minusDiColor.
 */
import java.awt.Color;

final class AdxColorC extends ColoredSeries {
    AdxColorC(AdxIndicator adxIndicator, int textId) {
        super(textId);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        return chartTheme.minusDiColor;
    }
}
