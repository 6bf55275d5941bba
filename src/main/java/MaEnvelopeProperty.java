import java.awt.Color;

final class MaEnvelopeProperty extends ColorProperty {

	MaEnvelopeProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		
	}
}
