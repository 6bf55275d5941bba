/*
 * ColorProperty hook that stores the given color in ChartTheme.colorAb.
 */
import java.awt.Color;

final class ColorSetterAb extends ColorProperty {
	ColorSetterAb(String s) {
		super(s);
	}

	@Override
	final void applyColor(ChartTheme config, Color colorParam) {
		config.colorAb = colorParam;
	}
}
