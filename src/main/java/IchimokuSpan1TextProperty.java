/*
 * Writes the color parsed for its key into ChartTheme.spanLeadingColor.
 */
import java.awt.Color;

final class IchimokuSpan1TextProperty extends ColorProperty {

	IchimokuSpan1TextProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.spanLeadingColor = c;
	}
}
