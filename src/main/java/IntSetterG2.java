/**
 * IntProperty hook that stores the given int in ChartTheme.intG2 unchanged.
 */
final class IntSetterG2 extends IntProperty {
	IntSetterG2(String s) {
		super(s);
	}

	@Override
	final void applyValue(ChartTheme config, int n) {
		config.intG2 = n;
	}
}
