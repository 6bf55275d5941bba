import java.awt.Color;

final class BuyProperty extends ColorProperty {

	BuyProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		
	}
}
