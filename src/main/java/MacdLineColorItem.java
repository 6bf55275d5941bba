/*
 * Colors the MACD line series with the theme's macdLineColor, passing only the name id along.
 */
import java.awt.Color;

final class MacdLineColorItem extends ColoredSeries {
    MacdLineColorItem(MacdIndicator indicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.macdLineColor;
    }
}
