/*
 * Writes the color parsed for its key into ChartTheme.barUpFill.
 */
import java.awt.Color;

final class CandleBullProperty extends ColorProperty {

	CandleBullProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.barUpFill = c;
	}
}
