/*
 * Colors a pivot series with the theme's pivotS4Color, passing its name and short name to
 * ColoredSeries.
 */
import java.awt.Color;

final class PivotS4ColorItem extends ColoredSeries {
    PivotS4ColorItem(PivotPointsIndicator indicator, String name, String shortName) {
        super(name, shortName);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.pivotS4Color;
    }
}
