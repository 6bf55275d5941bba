/*
 * ColorProperty hook that stores the given color in ChartTheme.colorAc.
 */
import java.awt.Color;

final class ColorSetterAc extends ColorProperty {
	ColorSetterAc(String s) {
		super(s);
	}

	@Override
	final void applyColor(ChartTheme config, Color colorParam) {
		config.colorAc = colorParam;
	}
}
