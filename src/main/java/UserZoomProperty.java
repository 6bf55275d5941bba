import java.awt.Color;

final class UserZoomProperty extends ColorProperty {

	UserZoomProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		
	}
}
