import java.awt.Color;

final class Resistance3Property extends ColorProperty {

	Resistance3Property(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.pivotR3Color = c;
	}
}
