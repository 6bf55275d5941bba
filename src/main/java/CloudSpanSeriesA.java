import java.awt.Color;

final class CloudSpanSeriesA extends NamedCloudSeries {
    CloudSpanSeriesA(IchimokuIndicator ichimokuIndicator, String str, String str2) {
        super(str, str2);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        return chartTheme.cloudSpanAColor;
    }
}
