/*
 * Writes the color parsed for its key into ChartTheme.seriesColor6.
 */
import java.awt.Color;

final class PerformanceColor7Property extends ColorProperty {

	PerformanceColor7Property(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.seriesColor6 = c;
	}
}
