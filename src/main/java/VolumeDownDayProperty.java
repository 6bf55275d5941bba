/*
 * Writes the color parsed for its key into ChartTheme.volumeDown.
 */
import java.awt.Color;

final class VolumeDownDayProperty extends ColorProperty {

	VolumeDownDayProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.volumeDown = c;
	}
}
