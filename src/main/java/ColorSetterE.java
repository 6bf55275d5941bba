/*
 * ColorProperty hook that stores the given color in ChartTheme.colorE.
 */
import java.awt.Color;

final class ColorSetterE extends ColorProperty {
	ColorSetterE(String s) {
		super(s);
	}

	@Override
	final void applyColor(ChartTheme config, Color colorParam) {
		config.colorE = colorParam;
	}
}
