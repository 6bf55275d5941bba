import java.awt.Color;

final class VerticalLineProperty extends ColorProperty {

	VerticalLineProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		
	}
}
