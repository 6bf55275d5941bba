/*
 * Colors one Ichimoku series with the theme's ichimokuFourthColor, passing only the name id along.
 */
import java.awt.Color;

final class SeriesColorItemD extends ColoredSeries {
    SeriesColorItemD(IchimokuIndicator indicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.ichimokuFourthColor;
    }
}
