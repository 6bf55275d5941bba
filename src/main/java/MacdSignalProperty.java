/*
 * Writes the color parsed for its key into ChartTheme.macdSignalColor.
 */
import java.awt.Color;

final class MacdSignalProperty extends ColorProperty {

	MacdSignalProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.macdSignalColor = c;
	}
}
