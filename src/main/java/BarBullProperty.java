/*
 * Writes the color parsed for its key into ChartTheme.ohlcUp.
 */
import java.awt.Color;

final class BarBullProperty extends ColorProperty {

	BarBullProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.ohlcUp = c;
	}
}
