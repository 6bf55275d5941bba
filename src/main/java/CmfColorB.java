/*
 * Series entry for money flow out, colored by default with the theme's cmfLowerColor.
 */
import java.awt.Color;

final class CmfColorB extends ColoredSeries {
    CmfColorB(CmfIndicator cmfIndicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        return chartTheme.cmfLowerColor;
    }
}
