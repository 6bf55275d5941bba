import java.awt.Color;

final class ObvProperty extends ColorProperty {

	ObvProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		
	}
}
