/*
 * Series entry for the CCI average, colored by default with the theme's cciMaColor.
 */
import java.awt.Color;

final class CciColorB extends ColoredSeries {
    CciColorB(CciIndicator cciIndicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        return chartTheme.cciMaColor;
    }
}
