/*
 * ColorProperty hook that stores the given color in ChartTheme.colorY.
 */
import java.awt.Color;

final class ColorSetterY extends ColorProperty {
	ColorSetterY(String s) {
		super(s);
	}

	@Override
	final void applyColor(ChartTheme config, Color colorParam) {
		config.colorY = colorParam;
	}
}
