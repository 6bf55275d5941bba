import java.awt.Color;

final class OscillatorColorC extends ColoredSeries {
    OscillatorColorC(AdxIndicator adxIndicator, int textId) {
        super(textId);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        return chartTheme.minusDiColor;
    }
}
