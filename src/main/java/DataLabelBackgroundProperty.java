/*
 * Writes the color parsed for its key into ChartTheme.dataLabelBackground.
 */
import java.awt.Color;

final class DataLabelBackgroundProperty extends ColorProperty {

	DataLabelBackgroundProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.dataLabelBackground = c;
	}
}
