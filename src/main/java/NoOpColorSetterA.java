/*
 * ColorProperty whose applyColor ignores both arguments, leaving the ChartTheme unchanged.
 */
import java.awt.Color;

final class NoOpColorSetterA extends ColorProperty {
	NoOpColorSetterA(String s) {
		super(s);
	}

	@Override
	final void applyColor(ChartTheme config, Color colorParam) {
	}
}
