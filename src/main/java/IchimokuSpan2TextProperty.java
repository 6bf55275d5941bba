/*
 * Writes the color parsed for its key into ChartTheme.spanBColor.
 */
import java.awt.Color;

final class IchimokuSpan2TextProperty extends ColorProperty {

	IchimokuSpan2TextProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.spanBColor = c;
	}
}
