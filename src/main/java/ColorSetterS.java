/*
 * ColorProperty hook that stores the given color in ChartTheme.colorS.
 */
import java.awt.Color;

final class ColorSetterS extends ColorProperty {
	ColorSetterS(String s) {
		super(s);
	}

	@Override
	final void applyColor(ChartTheme config, Color colorParam) {
		config.colorS = colorParam;
	}
}
