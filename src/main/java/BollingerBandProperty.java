/*
 * Writes the color parsed for its key into ChartTheme.bollingerBand.
 */
import java.awt.Color;

final class BollingerBandProperty extends ColorProperty {

	BollingerBandProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.bollingerBand = c;
	}
}
