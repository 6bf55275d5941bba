/*
 * Writes the color parsed for its key into ChartTheme.background.
 */
import java.awt.Color;

final class OuterBackgroundProperty extends ColorProperty {

	OuterBackgroundProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.background = c;
	}
}
