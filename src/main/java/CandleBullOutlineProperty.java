/*
 * Writes the color parsed for its key into ChartTheme.lineUp.
 */
import java.awt.Color;

final class CandleBullOutlineProperty extends ColorProperty {

	CandleBullOutlineProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.lineUp = c;
	}
}
