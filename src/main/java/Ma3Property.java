/*
 * Writes the color parsed for its key into ChartTheme.ma3.
 */
import java.awt.Color;

final class Ma3Property extends ColorProperty {

	Ma3Property(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.ma3 = c;
	}
}
