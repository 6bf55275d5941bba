/*
 * ColorProperty hook that stores the given color in ChartTheme.colorX.
 */
import java.awt.Color;

final class ColorSetterX extends ColorProperty {
	ColorSetterX(String s) {
		super(s);
	}

	@Override
	final void applyColor(ChartTheme config, Color colorParam) {
		config.colorX = colorParam;
	}
}
