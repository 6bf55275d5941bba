final class AdjustBellAlphaProperty extends BooleanProperty {

	AdjustBellAlphaProperty(String key) {
		super(key);
	}
}
