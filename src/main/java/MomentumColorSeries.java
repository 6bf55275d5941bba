import java.awt.Color;

final class MomentumColorSeries extends ColoredSeries {
    MomentumColorSeries(MomentumIndicator momentumIndicator, int nameId) {
        super(nameId);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        return chartTheme.momentumColor;
    }
}
