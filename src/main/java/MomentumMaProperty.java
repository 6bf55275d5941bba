import java.awt.Color;

final class MomentumMaProperty extends ColorProperty {

	MomentumMaProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		
	}
}
