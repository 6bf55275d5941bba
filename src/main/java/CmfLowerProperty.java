import java.awt.Color;

final class CmfLowerProperty extends ColorProperty {

	CmfLowerProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.cmfLowerColor = c;
	}
}
