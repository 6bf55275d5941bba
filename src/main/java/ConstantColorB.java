import java.awt.Color;

final class ConstantColorB extends ColoredSeries {
    ConstantColorB(ConstantFactorIndicator constantFactorIndicator, int i) {
        super(i);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        return chartTheme.constantFactorSecondColor;
    }
}
