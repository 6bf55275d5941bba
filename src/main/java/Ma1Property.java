/*
 * Writes the color parsed for its key into ChartTheme.ma1.
 */
import java.awt.Color;

final class Ma1Property extends ColorProperty {

	Ma1Property(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.ma1 = c;
	}
}
