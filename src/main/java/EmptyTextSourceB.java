/**
 * NamedValue subclass whose getLabel returns one fixed string literal on every call.
 */
final class EmptyTextSourceB extends NamedValue {
	@Override
	public final String getLabel() {
		return "";
	}
}
