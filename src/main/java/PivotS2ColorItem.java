/*
 * Colors a pivot series with the theme's pivotS2Color, passing its name and short name to
 * ColoredSeries.
 */
import java.awt.Color;

final class PivotS2ColorItem extends ColoredSeries {
    PivotS2ColorItem(PivotPointsIndicator indicator, String name, String shortName) {
        super(name, shortName);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.pivotS2Color;
    }
}
