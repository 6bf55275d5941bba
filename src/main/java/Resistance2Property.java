import java.awt.Color;

final class Resistance2Property extends ColorProperty {

	Resistance2Property(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.pivotR2Color = c;
	}
}
