import java.awt.Color;

final class ConstantColorB extends ColoredSeries {
    ConstantColorB(ConstantFactorIndicator constantFactorIndicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        return chartTheme.constantFactorSecondColor;
    }
}
