/*
 * Stores the parsed color in panelBackground and only then calls tc.deriveAlphaColor, so that call
 * runs with the new background in place.
 */
import java.awt.Color;

final class ChartBackgroundProperty extends ColorProperty {

	ChartBackgroundProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.panelBackground = c;
		tc.deriveAlphaColor();
	}
}
