/**
 * Reversible coding of the free text of an annotation in a saved chart, marked
 * there by "?>+": letters are rotated by 13 and digits by 5, every other character
 * is written as '%' and four hex digits, so the saved text holds no white space and
 * none of the separators of the saved state.
 */

public final class StringCipher {

	/**
	 * Returns the saved form of the text shown on the chart.
	 */
	public static String unscramble(String text) {
		StringBuffer sb = new StringBuffer(text.length() * 2);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z') {
				sb.append(rotate(c));
			} else {
				String hex = Integer.toHexString(c);
				sb.append('%').append("0000".substring(hex.length())).append(hex);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the text shown on the chart from its saved form.
	 */
	public static String scramble(String saved) {
		StringBuffer sb = new StringBuffer(saved.length());
		for (int i = 0; i < saved.length(); i++) {
			char c = saved.charAt(i);
			if (c == '%' && i + 4 < saved.length()) {
				sb.append((char) Integer.parseInt(saved.substring(i + 1, i + 5), 16));
				i += 4;
			} else {
				sb.append(rotate(c));
			}
		}
		return sb.toString();
	}

	private static char rotate(char c) {
		if (c >= '0' && c <= '9') {
			return (char) ('0' + (c - '0' + 5) % 10);
		}
		if (c >= 'a' && c <= 'z') {
			return (char) ('a' + (c - 'a' + 13) % 26);
		}
		if (c >= 'A' && c <= 'Z') {
			return (char) ('A' + (c - 'A' + 13) % 26);
		}
		return c;
	}
}
