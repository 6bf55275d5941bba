import java.awt.Color;

final class DualLineColorB extends ColoredSeries {
    DualLineColorB(CmfIndicator cmfIndicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        return chartTheme.cmfLowerColor;
    }
}
