/*
 * Colors the extra MACD series with the theme's macdExtraColor, passing only the name id along.
 */
import java.awt.Color;

final class MacdExtraColorItem extends ColoredSeries {
    MacdExtraColorItem(MacdIndicator indicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.macdExtraColor;
    }
}
