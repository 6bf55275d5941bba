/*
 * ColorProperty whose applyColor ignores both arguments, leaving the ChartTheme unchanged.
 */
import java.awt.Color;

final class NoOpColorSetterE extends ColorProperty {
	NoOpColorSetterE(String s) {
		super(s);
	}

	@Override
	final void applyColor(ChartTheme config, Color colorParam) {
	}
}
