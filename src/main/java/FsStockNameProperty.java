final class FsStockNameProperty extends IntProperty {

	FsStockNameProperty(String key) {
		super(key);
	}

	@Override
	final void applyValue(ChartTheme tc, int v) {
		tc.defaultFontSize = v;
	}
}
