import java.awt.Color;

final class OscillatorColorB extends ColoredSeries {
    OscillatorColorB(
        final OscillatorIndicator theme,
        final int fallbackId
    ) {
        super(fallbackId);
    }

    @Override
    public final Color getColor(final ChartTheme who) {
        Color theColor = who.oscillatorSecondColor;
        return theColor;
    }
}
