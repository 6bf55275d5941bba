import java.awt.Color;

final class Resistance1Property extends ColorProperty {

	Resistance1Property(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.pivotR1Color = c;
	}
}
