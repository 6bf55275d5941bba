/*
 * Writes the color parsed for its key into ChartTheme.borderColor.
 */
import java.awt.Color;

final class ChartBoxProperty extends ColorProperty {

	ChartBoxProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.borderColor = c;
	}
}
