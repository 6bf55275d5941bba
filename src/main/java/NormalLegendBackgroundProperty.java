import java.awt.Color;

final class NormalLegendBackgroundProperty extends ColorProperty {

	NormalLegendBackgroundProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.legendBackground = c;
	}
}
