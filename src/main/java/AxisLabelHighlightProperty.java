/*
 * Writes the color parsed for its key into ChartTheme.valueLabelColor.
 */
import java.awt.Color;

final class AxisLabelHighlightProperty extends ColorProperty {

	AxisLabelHighlightProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.valueLabelColor = c;
	}
}
