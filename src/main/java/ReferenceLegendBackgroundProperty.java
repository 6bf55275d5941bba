import java.awt.Color;

final class ReferenceLegendBackgroundProperty extends ColorProperty {

	ReferenceLegendBackgroundProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.itemColor = c;
	}
}
