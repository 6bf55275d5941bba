import java.awt.Color;

final class PlusDiAdxProperty extends ColorProperty {

	PlusDiAdxProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.plusDiColor = c;
	}
}
