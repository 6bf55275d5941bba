/**
 * A NamedValue whose label is always the empty string.
 */
final class EmptyLabelSource extends NamedValue {
	@Override
	public final String getLabel() {
		return "";
	}
}
