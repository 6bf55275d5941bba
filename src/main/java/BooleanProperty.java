/**
 * Keyed base that applySettings treats as boolean-valued, skipping it when its key is absent.
 */
abstract class BooleanProperty extends Property{
	protected BooleanProperty(String key) {
		super(key);
	}
}
