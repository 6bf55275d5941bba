/*
 * Writes the color parsed for its key into ChartTheme.candleBullTransparent.
 */
import java.awt.Color;

final class CandleBullTransparentProperty extends ColorProperty {

	CandleBullTransparentProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.candleBullTransparent = c;
	}
}
