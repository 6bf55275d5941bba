import java.awt.Color;

final class PvtProperty extends ColorProperty {

	PvtProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		
	}
}
