import java.awt.Color;

final class ClosePlotColorItem extends ColoredSeries {
    ClosePlotColorItem(ColorStudy study, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.pointColor;
    }
}
