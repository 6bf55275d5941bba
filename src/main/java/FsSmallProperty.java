/**
 * Writes the integer parsed for its key into ChartTheme.labelFontSize.
 */
final class FsSmallProperty extends IntProperty {

	FsSmallProperty(String key) {
		super(key);
	}

	@Override
	final void applyValue(ChartTheme tc, int v) {
		tc.labelFontSize = v;
	}
}
