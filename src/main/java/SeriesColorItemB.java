/*
 * Colors one Ichimoku series with the theme's ichimokuSecondColor, passing only the name id along.
 */
import java.awt.Color;

final class SeriesColorItemB extends ColoredSeries {
    SeriesColorItemB(IchimokuIndicator indicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.ichimokuSecondColor;
    }
}
