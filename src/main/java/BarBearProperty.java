/*
 * Writes the color parsed for its key into ChartTheme.ohlcDown.
 */
import java.awt.Color;

final class BarBearProperty extends ColorProperty {

	BarBearProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.ohlcDown = c;
	}
}
