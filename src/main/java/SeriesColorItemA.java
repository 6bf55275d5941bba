/*
 * Colors one Ichimoku series with the theme's ichimokuFirstColor, passing only the name id along.
 */
import java.awt.Color;

final class SeriesColorItemA extends ColoredSeries {
    SeriesColorItemA(IchimokuIndicator indicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.ichimokuFirstColor;
    }
}
