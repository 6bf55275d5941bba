/*
 * Writes the color parsed for its key into ChartTheme.subtitle.
 */
import java.awt.Color;

final class SubtitleProperty extends ColorProperty {

	SubtitleProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.subtitle = c;
	}
}
