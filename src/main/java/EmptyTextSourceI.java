/**
 * NamedValue with a fixed literal label; EmptyTextConstants passes an instance to
 * XorDecoder.decode.
 */
final class EmptyTextSourceI extends NamedValue {
	@Override
	public final String getLabel() {
		return "\u285d\u41e6\u48cb\u51ab\u77ca\u68cd\u23e5\u52db\u3b13\u5914\u7a8e\u97c6";
	}
}
