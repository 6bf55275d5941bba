import java.awt.Color;

final class SarBelowColorItem extends ColoredSeries {
    SarBelowColorItem(AccelerationIndicator indicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.sarBelowColor;
    }
}
