import java.awt.Color;

final class OscillatorColorItemA extends ColoredSeries {
    OscillatorColorItemA(OscillatorIndicator2 indicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.adxColor;
    }
}
