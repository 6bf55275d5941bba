/*
 * Keyed property whose value applySettings parses into a Color, possibly null, before calling
 * applyColor.
 */
import java.awt.Color;

abstract class ColorProperty extends Property {
	protected ColorProperty(String key) {
		super(key);
	}

	abstract void applyColor(ChartTheme tc, Color c);
}
