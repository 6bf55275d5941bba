final class StockNameStyleProperty extends IntProperty {

	StockNameStyleProperty(String key) {
		super(key);
	}

	@Override
	final void applyValue(ChartTheme tc, int v) {
		tc.defaultFontStyle = v;
	}
}
