import java.awt.Color;

final class MovingAverageColorItemA extends ColoredSeries {
    MovingAverageColorItemA(RateOfChangeIndicator indicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.rocColor;
    }
}
