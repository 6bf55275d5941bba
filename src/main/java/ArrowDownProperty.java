/*
 * Writes the color parsed for its key into ChartTheme.arrowDown.
 */
import java.awt.Color;

final class ArrowDownProperty extends ColorProperty {

	ArrowDownProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.arrowDown = c;
	}
}
