/**
 * IntProperty hook that stores the given int in ChartTheme.intC2 unchanged.
 */
final class IntSetterC2 extends IntProperty {
	IntSetterC2(String s) {
		super(s);
	}

	@Override
	final void applyValue(ChartTheme config, int n) {
		config.intC2 = n;
	}
}
