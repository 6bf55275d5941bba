/*
 * Colors one Ichimoku series with the theme's ichimokuFifthColor, passing only the name id along.
 */
import java.awt.Color;

final class SeriesColorItemE extends ColoredSeries {
    SeriesColorItemE(IchimokuIndicator indicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.ichimokuFifthColor;
    }
}
