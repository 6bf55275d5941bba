/*
 * ColorProperty hook that stores the given color in ChartTheme.colorAd.
 */
import java.awt.Color;

final class ColorSetterAd extends ColorProperty {
	ColorSetterAd(String s) {
		super(s);
	}

	@Override
	final void applyColor(ChartTheme config, Color colorParam) {
		config.colorAd = colorParam;
	}
}
