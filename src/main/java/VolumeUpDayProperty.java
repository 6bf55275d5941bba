/*
 * Writes the color parsed for its key into ChartTheme.volumeUp.
 */
import java.awt.Color;

final class VolumeUpDayProperty extends ColorProperty {

	VolumeUpDayProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.volumeUp = c;
	}
}
