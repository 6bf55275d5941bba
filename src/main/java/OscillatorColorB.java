import java.awt.Color;

final class OscillatorColorB extends ColoredSeries {
    OscillatorColorB(
        final AdxIndicator adxIndicator,
        final int fallbackId
    ) {
        super(fallbackId);
    }

    @Override
    public final Color getColor(final ChartTheme chartTheme) {
        return chartTheme.plusDiColor;
    }
}
