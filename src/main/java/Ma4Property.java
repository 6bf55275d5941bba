/*
 * Writes the color parsed for its key into ChartTheme.ma4.
 */
import java.awt.Color;

final class Ma4Property extends ColorProperty {

	Ma4Property(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.ma4 = c;
	}
}
