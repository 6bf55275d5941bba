import java.awt.Color;

final class IchimokuColorA extends ColoredSeries {
    IchimokuColorA(IchimokuIndicator ichimokuIndicator, int i) {
        super(i);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        return chartTheme.spanLeadingColor;
    }
}
