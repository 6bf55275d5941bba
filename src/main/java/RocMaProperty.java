import java.awt.Color;

final class RocMaProperty extends ColorProperty {

	RocMaProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.rocMaColor = c;
	}
}
