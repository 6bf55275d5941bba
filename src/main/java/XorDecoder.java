/**
 * Decodes the texts that the program keeps encoded (in its classes and in the text resources):
 * each character is XOR-ed with the key character at its position, the key repeating.
 * Encoding is the same operation.
 */
public class XorDecoder {
	/**
	 * The key; its 15 characters cover the longest literal of the classes.
	 */
	private static final char[] key = { '\u281e', '\u4189', '\u48a5', '\u51df', '\u77af', '\u68a3', '\u2391',
			'\u52f6', '\u3b47', '\u596d', '\u7afe', '\u97a3', '\u5c2b', '\u7694', '\u2481' };

	/**
	 * Decodes a label.
	 *
	 * @param source the value whose label is encoded
	 * @return a value holding the decoded label
	 */
	public static NamedValue decode(final NamedValue source) {
		final char[] chars = source.getLabel().toCharArray();

		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= key[i % key.length];
		}

		return new NamedText(new String(chars));
	}
}
