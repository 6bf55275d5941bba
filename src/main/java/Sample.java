import java.util.Vector;

public class Sample {
	long time;
	double value;
	public Sample(final PolylineAnnotation owner, long time, double value) {
		this.time = time;
		this.value = value;
	}

	public Sample() {}

	/**
	 * This method splits a String into tokens delimited by
	 * [separator], trimming whitespace off each token.
	 */
	public static Vector split(String input, String separator) {
		boolean ignoreCase = false;
		String sep = separator;
		String in = input;
		boolean reduceWhitespace = false;
		// Null input gives null, not an empty vector.
		if (input == null) return null;
		Vector v = new Vector();
		String haystack = in;
		String needle = sep;
		if (ignoreCase) {
			haystack = in.toLowerCase();
			needle = sep.toLowerCase();
		}
		int pos = 0;
		// First search for instances and return if there are none
		int tok = haystack.indexOf(needle);
		// When the separator never occurs, the whole input is returned as one untrimmed token.
		if (tok == -1) {
			if (!reduceWhitespace || in.trim().length() > 0) {
				v.addElement(in);
			}
			return v;
		}
		// Extract the tokens one at a time. (We start
		// where the previous instance ended.)
		do {
			// A separator at the current position gives an empty token, so "a,,b" yields "a", "",
			// "b".
			if (tok == pos) {
				// Check for a leading match
				if (!reduceWhitespace) {
					// Nothing in front, add empty string
					v.addElement("");
				}
			} else {
				// Add up to the separator, trimming whitespace
				String word = in.substring(pos, tok).trim();
				if (!reduceWhitespace || word.trim().length() > 0) {
					v.addElement(word);
				}
			}
			// The next search starts after the whole separator, so overlapping matches are never
			// counted.
			pos = tok + needle.length();
			// Find the next one
		} while ((tok = haystack.indexOf(needle, pos)) != -1);
		// Last one remaining
		String lastWord = in.substring(pos).trim();
		if (!reduceWhitespace || lastWord.trim().length() > 0) {
			v.addElement(lastWord);
		}
		return v;
	}
}
