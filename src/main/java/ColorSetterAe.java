/*
 * ColorProperty hook that stores the given color in ChartTheme.colorAe.
 */
import java.awt.Color;

final class ColorSetterAe extends ColorProperty {
	ColorSetterAe(String s) {
		super(s);
	}

	@Override
	final void applyColor(ChartTheme config, Color colorParam) {
		config.colorAe = colorParam;
	}
}
