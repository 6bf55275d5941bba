import java.awt.Color;

final class StochasticDProperty extends ColorProperty {

	StochasticDProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.stochasticDColor = c;
	}
}
