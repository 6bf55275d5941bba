import java.awt.Color;

final class FirstLevelColorItem extends ColoredSeries {
    FirstLevelColorItem(AccelerationIndicator indicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.firstLevelColor;
    }
}
