/*
 * Colors a pivot series with the theme's pivotR1Color, passing its name and short name to
 * ColoredSeries.
 */
import java.awt.Color;

final class PivotR1ColorItem extends ColoredSeries {
    PivotR1ColorItem(PivotPointsIndicator indicator, String name, String shortName) {
        super(name, shortName);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.pivotR1Color;
    }
}
