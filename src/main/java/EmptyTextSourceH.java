/**
 * NamedValue with a fixed literal label; EmptyTextConstants passes an instance to
 * XorDecoder.decode.
 */
final class EmptyTextSourceH extends NamedValue {
	@Override
	public final String getLabel() {
		return "\u284b\u41fa\u48c0\u51ad\u7782\u68e2\u23f6\u5293\u3b29\u5919";
	}
}
