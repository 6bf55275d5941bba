/*
 * Colors the MACD histogram series with the theme's macdHistogramColor, passing only the name id
 * along.
 */
import java.awt.Color;

final class MacdHistogramColorItem extends ColoredSeries {
    MacdHistogramColorItem(MacdIndicator indicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.macdHistogramColor;
    }
}
