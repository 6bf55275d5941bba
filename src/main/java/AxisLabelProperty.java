import java.awt.Color;

final class AxisLabelProperty extends ColorProperty {

	AxisLabelProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.axisLabelColor = c;
	}
}
