/*
 * ColorProperty hook that stores the given color in ChartTheme.colorAg.
 */
import java.awt.Color;

final class ColorSetterAg extends ColorProperty {
	ColorSetterAg(String s) {
		super(s);
	}

	@Override
	final void applyColor(ChartTheme config, Color colorParam) {
		config.colorAg = colorParam;
	}
}
