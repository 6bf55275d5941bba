import java.awt.Color;

final class ButtonLegendBorderProperty extends ColorProperty {

	ButtonLegendBorderProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.itemBorderColor = c;
	}
}
