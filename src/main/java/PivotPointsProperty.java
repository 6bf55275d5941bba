import java.awt.Color;

final class PivotPointsProperty extends ColorProperty {

	PivotPointsProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.pivotBaseColor = c;
	}
}
