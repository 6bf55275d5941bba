import java.awt.Color;

final class Support3Property extends ColorProperty {

	Support3Property(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.pivotS3Color = c;
	}
}
