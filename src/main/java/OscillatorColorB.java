import java.awt.Color;

final class OscillatorColorB extends ColoredSeries {
    OscillatorColorB(
        final OscillatorIndicator oscillatorIndicator,
        final int fallbackId
    ) {
        super(fallbackId);
    }

    @Override
    public final Color getColor(final ChartTheme chartTheme) {
        return chartTheme.oscillatorSecondColor;
    }
}
