/*
 * Series entry for the CCI line, colored by default with the theme's cciColor.
 */
import java.awt.Color;

final class CciColorA extends ColoredSeries {
    CciColorA(CciIndicator cciIndicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        return chartTheme.cciColor;
    }
}
