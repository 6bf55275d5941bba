import java.awt.Color;

final class PerformanceColor1Property extends ColorProperty {

	PerformanceColor1Property(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.seriesColor0 = c;
	}
}
