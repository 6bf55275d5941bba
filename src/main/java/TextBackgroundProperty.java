/*
 * Writes the color parsed for its key into ChartTheme.highlightColor.
 */
import java.awt.Color;

final class TextBackgroundProperty extends ColorProperty {

	TextBackgroundProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.highlightColor = c;
	}
}
