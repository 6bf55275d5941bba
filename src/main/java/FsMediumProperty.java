/**
 * Writes the integer parsed for its key into ChartTheme.smallFontSize.
 */
final class FsMediumProperty extends IntProperty {

	FsMediumProperty(String key) {
		super(key);
	}

	@Override
	final void applyValue(ChartTheme tc, int v) {
		tc.smallFontSize = v;
	}
}
