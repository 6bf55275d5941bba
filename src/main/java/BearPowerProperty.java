import java.awt.Color;

final class BearPowerProperty extends ColorProperty {

	BearPowerProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		
	}
}
