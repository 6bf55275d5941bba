/**
 * Writes the integer parsed for its key into ChartTheme.headerHeight.
 */
final class HeaderHeightProperty extends IntProperty {

	HeaderHeightProperty(String key) {
		super(key);
	}

	@Override
	final void applyValue(ChartTheme tc, int v) {
		tc.headerHeight = v;
	}
}
