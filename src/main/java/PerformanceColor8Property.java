/*
 * Writes the color parsed for its key into ChartTheme.seriesColor7.
 */
import java.awt.Color;

final class PerformanceColor8Property extends ColorProperty {

	PerformanceColor8Property(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.seriesColor7 = c;
	}
}
