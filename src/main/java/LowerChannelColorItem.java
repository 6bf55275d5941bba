import java.awt.Color;

final class LowerChannelColorItem extends ColoredSeries {
    LowerChannelColorItem(OscillatorIndicator2 indicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.plusDiColor;
    }
}
