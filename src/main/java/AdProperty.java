/*
 * Accepts the parsed color for its key but writes nothing to the ChartTheme.
 */
import java.awt.Color;

final class AdProperty extends ColorProperty {

	AdProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		
	}
}
