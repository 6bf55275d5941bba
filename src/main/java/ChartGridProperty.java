/*
 * Writes the color parsed for its key into ChartTheme.gridColor.
 */
import java.awt.Color;

final class ChartGridProperty extends ColorProperty {

	ChartGridProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.gridColor = c;
	}
}
