import java.awt.Color;

final class MfiColorItem extends ColoredSeries {
    MfiColorItem(MfiIndicator study, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme theme) {
        return theme.mfi;
    }
}
