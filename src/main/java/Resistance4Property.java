import java.awt.Color;

final class Resistance4Property extends ColorProperty {

	Resistance4Property(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.pivotR4Color = c;
	}
}
