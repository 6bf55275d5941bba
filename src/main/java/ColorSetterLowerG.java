/*
 * ColorProperty hook that writes the given color into the ChartTheme field colorLowerG.
 */
import java.awt.Color;

final class ColorSetterLowerG extends ColorProperty {
	ColorSetterLowerG(String s) {
		super(s);
	}

	@Override
	final void applyColor(ChartTheme config, Color colorParam) {
		config.colorLowerG = colorParam;
	}
}
