/**
 * Replaces non-overlapping occurrences of a pattern, scanning left to right, so replacing "aa"
 * with "b" in "aaa" gives "ba". Any null argument returns the input unchanged.
 */
public class StringUtil {

	public static String replaceAll(String input, String pattern, String replacement) {

		// an empty pattern would never advance the search position
		if(input == null || pattern == null || replacement == null || pattern.length() == 0) {
			return input;
		}

		if(input.indexOf(pattern) == -1) {
			return input;
		}

		int index = 0;
		int length = 0;
		StringBuilder sb = new StringBuilder();

		for(int idx = input.indexOf(pattern, index); idx != -1; idx = input.indexOf(pattern, index)) {
			sb.append(input.substring(index, idx));
			sb.append(replacement);
			index += idx - index + pattern.length();
		}

		sb.append(input.substring(index));
		return sb.toString();
	}
}
