/*
 * Colors the lower price channel series with the theme's plusDiColor, keeping only its name id.
 */
import java.awt.Color;

final class LowerChannelColorItem extends ColoredSeries {
    LowerChannelColorItem(PriceChannelIndicator indicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.plusDiColor;
    }
}
