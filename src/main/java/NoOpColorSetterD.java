/*
 * ColorProperty whose applyColor ignores both arguments, leaving the ChartTheme unchanged.
 */
import java.awt.Color;

final class NoOpColorSetterD extends ColorProperty {
	NoOpColorSetterD(String s) {
		super(s);
	}

	@Override
	final void applyColor(ChartTheme config, Color colorParam) {
	}
}
