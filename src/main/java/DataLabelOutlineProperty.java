/*
 * Writes the color parsed for its key into ChartTheme.dataLabelOutline.
 */
import java.awt.Color;

final class DataLabelOutlineProperty extends ColorProperty {

	DataLabelOutlineProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.dataLabelOutline = c;
	}
}
