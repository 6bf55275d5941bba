/*
 * Writes the color parsed for its key into ChartTheme.seriesColor2.
 */
import java.awt.Color;

final class PerformanceColor3Property extends ColorProperty {

	PerformanceColor3Property(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.seriesColor2 = c;
	}
}
