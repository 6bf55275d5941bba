import java.awt.Color;

final class Support4Property extends ColorProperty {

	Support4Property(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.pivotS4Color = c;
	}
}
