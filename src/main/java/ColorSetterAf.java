/*
 * ColorProperty hook that stores the given color in ChartTheme.colorAf.
 */
import java.awt.Color;

final class ColorSetterAf extends ColorProperty {
	ColorSetterAf(String s) {
		super(s);
	}

	@Override
	final void applyColor(ChartTheme config, Color colorParam) {
		config.colorAf = colorParam;
	}
}
