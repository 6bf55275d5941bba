import java.awt.Color;

final class DualLineColorA extends ColoredSeries {
    DualLineColorA(CmfIndicator cmfIndicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        return chartTheme.cmfUpperColor;
    }
}
