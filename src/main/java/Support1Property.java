import java.awt.Color;

final class Support1Property extends ColorProperty {

	Support1Property(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.pivotS1Color = c;
	}
}
