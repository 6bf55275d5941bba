/*
 * Writes the color parsed for its key into ChartTheme.macdHistogramColor.
 */
import java.awt.Color;

final class MacdHistogramUpProperty extends ColorProperty {

	MacdHistogramUpProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.macdHistogramColor = c;
	}
}
