/*
 * Writes the color parsed for its key into ChartTheme.ichimokuFourthColor.
 */
import java.awt.Color;

final class IchimokuSpan2Property extends ColorProperty {

	IchimokuSpan2Property(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.ichimokuFourthColor = c;
	}
}
