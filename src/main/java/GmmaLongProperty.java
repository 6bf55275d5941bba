/*
 * Writes the color parsed for its key into ChartTheme.gmmaLong.
 */
import java.awt.Color;

final class GmmaLongProperty extends ColorProperty {

	GmmaLongProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.gmmaLong = c;
	}
}
