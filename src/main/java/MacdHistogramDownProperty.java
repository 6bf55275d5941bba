/*
 * Writes the color parsed for its key into ChartTheme.macdExtraColor.
 */
import java.awt.Color;

final class MacdHistogramDownProperty extends ColorProperty {

	MacdHistogramDownProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.macdExtraColor = c;
	}
}
