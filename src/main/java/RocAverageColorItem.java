/*
 * Colors the rate-of-change average series with the theme's rocMaColor, passing only the name id
 * along.
 */
import java.awt.Color;

final class RocAverageColorItem extends ColoredSeries {
    RocAverageColorItem(RateOfChangeIndicator indicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.rocMaColor;
    }
}
