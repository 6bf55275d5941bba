/*
 * Colors a pivot series with the theme's pivotR3Color, passing its name and short name to
 * ColoredSeries.
 */
import java.awt.Color;

final class PivotR3ColorItem extends ColoredSeries {
    PivotR3ColorItem(PivotPointsIndicator indicator, String name, String shortName) {
        super(name, shortName);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.pivotR3Color;
    }
}
