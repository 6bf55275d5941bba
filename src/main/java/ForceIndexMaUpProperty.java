import java.awt.Color;

final class ForceIndexMaUpProperty extends ColorProperty {

	ForceIndexMaUpProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		
	}
}
