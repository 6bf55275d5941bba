import java.awt.Color;

final class CloudSpanSeriesB extends NamedCloudSeries {
    CloudSpanSeriesB(IchimokuIndicator ichimokuIndicator, String str, String str2) {
        super(str, str2);
    }

    @Override
    public final Color getColor(ChartTheme chartTheme) {
        return chartTheme.cloudSpanBColor;
    }
}
