/*
 * Colors the upper price channel series with the theme's adxColor, keeping only its name id.
 */
import java.awt.Color;

final class UpperChannelColorItem extends ColoredSeries {
    UpperChannelColorItem(PriceChannelIndicator indicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.adxColor;
    }
}
