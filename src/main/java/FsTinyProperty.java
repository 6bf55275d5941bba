final class FsTinyProperty extends IntProperty {

	FsTinyProperty(String key) {
		super(key);
	}

	@Override
	final void applyValue(ChartTheme tc, int v) {
		tc.captionFontSize = v;
	}
}
