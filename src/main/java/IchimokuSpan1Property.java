/*
 * Writes the color parsed for its key into ChartTheme.ichimokuThirdColor.
 */
import java.awt.Color;

final class IchimokuSpan1Property extends ColorProperty {

	IchimokuSpan1Property(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.ichimokuThirdColor = c;
	}
}
