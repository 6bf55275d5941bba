/**
 * NamedValue subclass whose getLabel returns one fixed string literal on every call.
 */
final class EmptyTextSourceA extends NamedValue {
	@Override
	public final String getLabel() {
		return "";
	}
}
