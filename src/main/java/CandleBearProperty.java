/*
 * Writes the color parsed for its key into ChartTheme.barDownFill.
 */
import java.awt.Color;

final class CandleBearProperty extends ColorProperty {

	CandleBearProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.barDownFill = c;
	}
}
