/*
 * Series entry for the envelope line, colored by default with the theme's momentumColor.
 */
import java.awt.Color;

final class EnvelopeColorSeries extends ColoredSeries {
    EnvelopeColorSeries(EnvelopeIndicator envelopeIndicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        return chartTheme.momentumColor;
    }
}
