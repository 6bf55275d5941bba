import java.awt.Color;

final class CmfUpperProperty extends ColorProperty {

	CmfUpperProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.cmfUpperColor = c;
	}
}
