/*
 * Colors a pivot series with the theme's pivotS1Color, passing its name and short name to
 * ColoredSeries.
 */
import java.awt.Color;

final class PivotS1ColorItem extends ColoredSeries {
    PivotS1ColorItem(PivotPointsIndicator indicator, String name, String shortName) {
        super(name, shortName);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.pivotS1Color;
    }
}
