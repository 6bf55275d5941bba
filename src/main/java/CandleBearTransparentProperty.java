/*
 * Writes the color parsed for its key into ChartTheme.candleBearTransparent.
 */
import java.awt.Color;

final class CandleBearTransparentProperty extends ColorProperty {

	CandleBearTransparentProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.candleBearTransparent = c;
	}
}
