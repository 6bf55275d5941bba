import java.awt.Color;

final class IchimokuConversionProperty extends ColorProperty {

	IchimokuConversionProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.ichimokuFirstColor = c;
	}
}
