import java.awt.Color;

final class ConstantColorA extends ColoredSeries {
    ConstantColorA(CciIndicator cciIndicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        return chartTheme.cciColor;
    }
}
