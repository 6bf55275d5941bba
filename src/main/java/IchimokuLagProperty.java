/*
 * Writes the color parsed for its key into ChartTheme.ichimokuFifthColor.
 */
import java.awt.Color;

final class IchimokuLagProperty extends ColorProperty {

	IchimokuLagProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.ichimokuFifthColor = c;
	}
}
