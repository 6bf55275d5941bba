import java.awt.Color;

final class DualLineColorA extends ColoredSeries {
    DualLineColorA(DualLineIndicator dualLineIndicator, int i) {
        super(i);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        return chartTheme.dualLineFirstColor;
    }
}
