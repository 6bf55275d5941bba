/*
 * Writes the color parsed for its key into ChartTheme.chartTitle.
 */
import java.awt.Color;

final class ChartTitleProperty extends ColorProperty {

	ChartTitleProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.chartTitle = c;
	}
}
