/*
 * Colors a pivot series with the theme's pivotS3Color, passing its name and short name to
 * ColoredSeries.
 */
import java.awt.Color;

final class PivotS3ColorItem extends ColoredSeries {
    PivotS3ColorItem(PivotPointsIndicator indicator, String name, String shortName) {
        super(name, shortName);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.pivotS3Color;
    }
}
