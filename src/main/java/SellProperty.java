import java.awt.Color;

final class SellProperty extends ColorProperty {

	SellProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		
	}
}
