/*
 * Writes the color parsed for its key into ChartTheme.rsiColor.
 */
import java.awt.Color;

final class RsiProperty extends ColorProperty {

	RsiProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.rsiColor = c;
	}
}
