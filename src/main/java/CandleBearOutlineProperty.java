/*
 * Writes the color parsed for its key into ChartTheme.lineDown.
 */
import java.awt.Color;

final class CandleBearOutlineProperty extends ColorProperty {

	CandleBearOutlineProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.lineDown = c;
	}
}
