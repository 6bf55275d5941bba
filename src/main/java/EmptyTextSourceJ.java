/**
 * NamedValue with a fixed literal label; EmptyTextConstants passes an instance to
 * XorDecoder.decode.
 */
final class EmptyTextSourceJ extends NamedValue {
	@Override
	public final String getLabel() {
		return "";
	}
}
