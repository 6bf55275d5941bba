import java.awt.Color;

final class CciMaProperty extends ColorProperty {

	CciMaProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.cciMaColor = c;
	}
}
