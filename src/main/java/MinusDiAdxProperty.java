import java.awt.Color;

final class MinusDiAdxProperty extends ColorProperty {

	MinusDiAdxProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.minusDiColor = c;
	}
}
