import java.awt.Color;

final class ConstantColorB extends ColoredSeries {
    ConstantColorB(CciIndicator cciIndicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        return chartTheme.cciMaColor;
    }
}
