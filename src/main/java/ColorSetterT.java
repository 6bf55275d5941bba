/*
 * ColorProperty hook that stores the given color in ChartTheme.colorT.
 */
import java.awt.Color;

final class ColorSetterT extends ColorProperty {
	ColorSetterT(String s) {
		super(s);
	}

	@Override
	final void applyColor(ChartTheme config, Color colorParam) {
		config.colorT = colorParam;
	}
}
