/*
 * Writes the color parsed for its key into ChartTheme.gmmaShort.
 */
import java.awt.Color;

final class GmmaShortProperty extends ColorProperty {

	GmmaShortProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.gmmaShort = c;
	}
}
