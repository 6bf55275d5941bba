import java.awt.Color;

final class MomentumProperty extends ColorProperty {

	MomentumProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.momentumColor = c;
	}
}
