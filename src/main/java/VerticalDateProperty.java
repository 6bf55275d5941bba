import java.awt.Color;

final class VerticalDateProperty extends ColorProperty {

	VerticalDateProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		
	}
}
