/*
 * Receives the parsed color for its key and leaves the theme unchanged.
 */
import java.awt.Color;

final class Dma2Property extends ColorProperty {

	Dma2Property(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
	}
}
