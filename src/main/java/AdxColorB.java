/*
 * Series entry whose default color is the theme's plusDiColor. The text id goes to ColoredSeries.
 */
import java.awt.Color;

final class AdxColorB extends ColoredSeries {
    AdxColorB(
        final AdxIndicator adxIndicator,
        final int fallbackId
    ) {
        super(fallbackId);
    }

    @Override
    public final Color getColor(final ChartTheme chartTheme) {
        return chartTheme.plusDiColor;
    }
}
