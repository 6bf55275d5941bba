import java.awt.Color;

final class SecondLevelColorItem extends ColoredSeries {
    SecondLevelColorItem(AccelerationIndicator indicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.secondLevelColor;
    }
}
