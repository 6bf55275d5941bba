/*
 * Colors the rate-of-change series with the theme's rocColor, passing only the name id.
 */
import java.awt.Color;

final class RocColorItem extends ColoredSeries {
    RocColorItem(RateOfChangeIndicator indicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.rocColor;
    }
}
