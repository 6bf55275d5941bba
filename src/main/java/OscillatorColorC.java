import java.awt.Color;

final class OscillatorColorC extends ColoredSeries {
    OscillatorColorC(OscillatorIndicator oscillatorIndicator, int textId) {
        super(textId);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        Color color = chartTheme.oscillatorThirdColor;
        return color;
    }
}
