/*
 * Writes the color parsed for its key into ChartTheme.seriesColor3.
 */
import java.awt.Color;

final class PerformanceColor4Property extends ColorProperty {

	PerformanceColor4Property(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.seriesColor3 = c;
	}
}
