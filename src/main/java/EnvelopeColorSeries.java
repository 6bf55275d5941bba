import java.awt.Color;

final class EnvelopeColorSeries extends ColoredSeries {
    EnvelopeColorSeries(MomentumIndicator momentumIndicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        return chartTheme.momentumColor;
    }
}
