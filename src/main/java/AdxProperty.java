import java.awt.Color;

final class AdxProperty extends ColorProperty {

	AdxProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.adxColor = c;
	}
}
