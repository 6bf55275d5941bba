import java.awt.Color;

final class SarAboveColorItem extends ColoredSeries {
    SarAboveColorItem(AccelerationIndicator indicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.sarAboveColor;
    }
}
