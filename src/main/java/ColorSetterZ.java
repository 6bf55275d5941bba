/*
 * ColorProperty hook that stores the given color in ChartTheme.colorZ.
 */
import java.awt.Color;

final class ColorSetterZ extends ColorProperty {
	ColorSetterZ(String s) {
		super(s);
	}

	@Override
	final void applyColor(ChartTheme config, Color colorParam) {
		config.colorZ = colorParam;
	}
}
