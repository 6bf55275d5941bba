/*
 * Series entry for span B, colored by default with the theme's spanBColor.
 */
import java.awt.Color;

final class IchimokuColorB extends ColoredSeries {
    IchimokuColorB(IchimokuIndicator ichimokuIndicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        return chartTheme.spanBColor;
    }
}
