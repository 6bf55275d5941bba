/*
 * Colors the pivot base series with the theme's pivotBaseColor, passing only the name id along.
 */
import java.awt.Color;

final class PivotBaseColorItem extends ColoredSeries {
    PivotBaseColorItem(PivotPointsIndicator indicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.pivotBaseColor;
    }
}
