import java.awt.Color;

final class BullPowerProperty extends ColorProperty {

	BullPowerProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		
	}
}
