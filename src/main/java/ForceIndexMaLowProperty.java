import java.awt.Color;

final class ForceIndexMaLowProperty extends ColorProperty {

	ForceIndexMaLowProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		
	}
}
