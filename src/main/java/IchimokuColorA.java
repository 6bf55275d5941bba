/*
 * Series entry for the leading span, colored by default with the theme's spanLeadingColor.
 */
import java.awt.Color;

final class IchimokuColorA extends ColoredSeries {
    IchimokuColorA(IchimokuIndicator ichimokuIndicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        return chartTheme.spanLeadingColor;
    }
}
