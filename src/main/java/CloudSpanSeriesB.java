/*
 * Ichimoku cloud series whose default color is the theme's cloudSpanBColor. Its name and short
 * name pass straight to NamedCloudSeries.
 */
import java.awt.Color;

final class CloudSpanSeriesB extends NamedCloudSeries {
    CloudSpanSeriesB(IchimokuIndicator ichimokuIndicator, String name, String shortName) {
        super(name, shortName);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        return chartTheme.cloudSpanBColor;
    }
}
