import java.awt.Color;

final class OscillatorColorA extends ColoredSeries {
    OscillatorColorA(AdxIndicator adxIndicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        return chartTheme.adxColor;
    }
}
