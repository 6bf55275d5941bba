import java.awt.Color;

final class CciProperty extends ColorProperty {

	CciProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.cciColor = c;
	}
}
