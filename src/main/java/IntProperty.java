/**
 * Keyed property whose value applySettings parses as a decimal int before calling applyValue.
 */
abstract class IntProperty extends Property {
	protected IntProperty(String key) {
		super(key);
	}

	abstract void applyValue(ChartTheme tc, int v);
}
