/*
 * ColorProperty hook that stores the given color in ChartTheme.colorO.
 */
import java.awt.Color;

final class ColorSetterO extends ColorProperty {
	ColorSetterO(String s) {
		super(s);
	}

	@Override
	final void applyColor(ChartTheme config, Color colorParam) {
		config.colorO = colorParam;
	}
}
