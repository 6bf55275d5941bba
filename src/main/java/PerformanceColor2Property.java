import java.awt.Color;

final class PerformanceColor2Property extends ColorProperty {

	PerformanceColor2Property(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.seriesColor1 = c;
	}
}
