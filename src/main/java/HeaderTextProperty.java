/*
 * Writes the color parsed for its key into ChartTheme.textColor.
 */
import java.awt.Color;

final class HeaderTextProperty extends ColorProperty {

	HeaderTextProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.textColor = c;
	}
}
