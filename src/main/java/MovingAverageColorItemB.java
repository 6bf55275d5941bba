import java.awt.Color;

final class MovingAverageColorItemB extends ColoredSeries {
    MovingAverageColorItemB(RateOfChangeIndicator indicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.rocMaColor;
    }
}
