/*
 * ColorProperty hook that stores the given color in ChartTheme.colorAa.
 */
import java.awt.Color;

final class ColorSetterAa extends ColorProperty {
	ColorSetterAa(String s) {
		super(s);
	}

	@Override
	final void applyColor(ChartTheme config, Color colorParam) {
		config.colorAa = colorParam;
	}
}
