/*
 * Writes the color parsed for its key into ChartTheme.ichimokuSecondColor.
 */
import java.awt.Color;

final class IchimokuBaseProperty extends ColorProperty {

	IchimokuBaseProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.ichimokuSecondColor = c;
	}
}
