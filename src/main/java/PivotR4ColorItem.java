/*
 * Colors a pivot series with the theme's pivotR4Color, passing its name and short name to
 * ColoredSeries.
 */
import java.awt.Color;

final class PivotR4ColorItem extends ColoredSeries {
    PivotR4ColorItem(PivotPointsIndicator indicator, String name, String shortName) {
        super(name, shortName);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.pivotR4Color;
    }
}
