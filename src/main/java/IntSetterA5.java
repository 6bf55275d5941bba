/**
 * IntProperty hook that stores the given int in ChartTheme.intA5 unchanged.
 */
final class IntSetterA5 extends IntProperty {
	IntSetterA5(String s) {
		super(s);
	}

	@Override
	final void applyValue(ChartTheme config, int n) {
		config.intA5 = n;
	}
}
