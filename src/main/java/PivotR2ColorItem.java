/*
 * Colors a pivot series with the theme's pivotR2Color, passing its name and short name to
 * ColoredSeries.
 */
import java.awt.Color;

final class PivotR2ColorItem extends ColoredSeries {
    PivotR2ColorItem(PivotPointsIndicator indicator, String name, String shortName) {
        super(name, shortName);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.pivotR2Color;
    }
}
