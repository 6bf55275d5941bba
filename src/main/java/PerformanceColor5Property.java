/*
 * Writes the color parsed for its key into ChartTheme.seriesColor4.
 */
import java.awt.Color;

final class PerformanceColor5Property extends ColorProperty {

	PerformanceColor5Property(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.seriesColor4 = c;
	}
}
