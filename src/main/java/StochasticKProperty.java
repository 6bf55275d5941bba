import java.awt.Color;

final class StochasticKProperty extends ColorProperty {

	StochasticKProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.stochasticKColor = c;
	}
}
