import java.awt.Color;

final class MovingAverageColorItemA extends ColoredSeries {
    MovingAverageColorItemA(MovingAverageIndicator indicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.movingAverageFirstColor;
    }
}
