/*
 * Writes the color parsed for its key into ChartTheme.ma2.
 */
import java.awt.Color;

final class Ma2Property extends ColorProperty {

	Ma2Property(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.ma2 = c;
	}
}
