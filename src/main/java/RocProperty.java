import java.awt.Color;

final class RocProperty extends ColorProperty {

	RocProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.rocColor = c;
	}
}
