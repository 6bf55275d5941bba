/*
 * Writes the color parsed for its key into ChartTheme.mfi.
 */
import java.awt.Color;

final class MfiProperty extends ColorProperty {

	MfiProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.mfi = c;
	}
}
