/*
 * Writes the color parsed for its key into ChartTheme.pointColor.
 */
import java.awt.Color;

final class ClosePlotProperty extends ColorProperty {

	ClosePlotProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.pointColor = c;
	}
}
