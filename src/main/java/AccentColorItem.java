/*
 * Colors a named series with the theme's pivotS4Color, passing the name and short name to
 * ColoredSeries.
 */
import java.awt.Color;

final class AccentColorItem extends ColoredSeries {
    AccentColorItem(BandsStudy bandsStudy, String name, String shortName) {
        super(name, shortName);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.pivotS4Color;
    }
}
