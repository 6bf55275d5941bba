import java.awt.Color;

final class LimitsColorItem extends ColoredSeries {
    LimitsColorItem(RsiIndicator indicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.rsiColor;
    }
}
