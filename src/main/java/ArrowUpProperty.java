/*
 * Writes the color parsed for its key into ChartTheme.arrowUp.
 */
import java.awt.Color;

final class ArrowUpProperty extends ColorProperty {

	ArrowUpProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.arrowUp = c;
	}
}
