/*
 * ColorProperty hook that stores the given color in ChartTheme.colorG.
 */
import java.awt.Color;

final class ColorSetterG extends ColorProperty {
	ColorSetterG(String s) {
		super(s);
	}

	@Override
	final void applyColor(ChartTheme config, Color colorParam) {
		config.colorG = colorParam;
	}
}
