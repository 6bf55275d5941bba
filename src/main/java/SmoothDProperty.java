import java.awt.Color;

final class SmoothDProperty extends ColorProperty {

	SmoothDProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.stochasticSmoothedColor = c;
	}
}
