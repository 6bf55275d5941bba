import java.awt.Color;

final class ParabolicSarProperty extends ColorProperty {

	ParabolicSarProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.sarBelowColor = c;
	}
}
