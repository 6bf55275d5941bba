/*
 * Writes the color parsed for its key into ChartTheme.seriesColor5.
 */
import java.awt.Color;

final class PerformanceColor6Property extends ColorProperty {

	PerformanceColor6Property(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.seriesColor5 = c;
	}
}
