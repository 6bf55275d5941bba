/*
 * Writes the color parsed for its key into ChartTheme.macdLineColor.
 */
import java.awt.Color;

final class MacdProperty extends ColorProperty {

	MacdProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.macdLineColor = c;
	}
}
