import java.awt.Color;

final class Support2Property extends ColorProperty {

	Support2Property(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.pivotS2Color = c;
	}
}
