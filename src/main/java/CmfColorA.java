/*
 * Series entry for money flow in, colored by default with the theme's cmfUpperColor.
 */
import java.awt.Color;

final class CmfColorA extends ColoredSeries {
    CmfColorA(CmfIndicator cmfIndicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        return chartTheme.cmfUpperColor;
    }
}
