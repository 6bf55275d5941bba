/*
 * Colors the RSI series with the theme's rsiColor, passing only the name id along.
 */
import java.awt.Color;

final class RsiColorItem extends ColoredSeries {
    RsiColorItem(RsiIndicator indicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.rsiColor;
    }
}
