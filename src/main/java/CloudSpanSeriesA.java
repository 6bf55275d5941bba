/*
 * Ichimoku cloud series whose default color is the theme's cloudSpanAColor. Its name and short
 * name pass straight to NamedCloudSeries.
 */
import java.awt.Color;

final class CloudSpanSeriesA extends NamedCloudSeries {
    CloudSpanSeriesA(IchimokuIndicator ichimokuIndicator, String name, String shortName) {
        super(name, shortName);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        return chartTheme.cloudSpanAColor;
    }
}
