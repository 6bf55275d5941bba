import java.awt.Color;

final class SarShortProperty extends ColorProperty {

	SarShortProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.sarAboveColor = c;
	}
}
