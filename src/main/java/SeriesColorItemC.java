/*
 * Colors one Ichimoku series with the theme's ichimokuThirdColor, passing only the name id along.
 */
import java.awt.Color;

final class SeriesColorItemC extends ColoredSeries {
    SeriesColorItemC(IchimokuIndicator indicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.ichimokuThirdColor;
    }
}
