final class FsBigProperty extends IntProperty {

	FsBigProperty(String key) {
		super(key);
	}

	@Override
	final void applyValue(ChartTheme tc, int v) {
		tc.titleFontSize = v;
	}
}
