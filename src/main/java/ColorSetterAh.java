/*
 * ColorProperty hook that stores the given color in ChartTheme.colorAh.
 */
import java.awt.Color;

final class ColorSetterAh extends ColorProperty {
	ColorSetterAh(String s) {
		super(s);
	}

	@Override
	final void applyColor(ChartTheme config, Color colorParam) {
		config.colorAh = colorParam;
	}
}
