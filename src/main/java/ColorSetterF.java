/*
 * ColorProperty hook that stores the given color in ChartTheme.colorF.
 */
import java.awt.Color;

final class ColorSetterF extends ColorProperty {
	ColorSetterF(String s) {
		super(s);
	}

	@Override
	final void applyColor(ChartTheme config, Color colorParam) {
		config.colorF = colorParam;
	}
}
