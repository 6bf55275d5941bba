import java.awt.Color;

final class OscillatorColorItemB extends ColoredSeries {
    OscillatorColorItemB(OscillatorIndicator2 indicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.plusDiColor;
    }
}
