/*
 * Colors the MACD signal series with the theme's macdSignalColor, passing only the name id along.
 */
import java.awt.Color;

final class MacdSignalColorItem extends ColoredSeries {
    MacdSignalColorItem(MacdIndicator indicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.macdSignalColor;
    }
}
