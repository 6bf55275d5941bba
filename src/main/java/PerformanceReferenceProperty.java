import java.awt.Color;

final class PerformanceReferenceProperty extends ColorProperty {

	PerformanceReferenceProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.referenceColor = c;
	}
}
