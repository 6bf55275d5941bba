import java.awt.Color;

final class EmaColorItem extends ColoredSeries {
    EmaColorItem(EmaStudy study, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.ma1;
    }
}
