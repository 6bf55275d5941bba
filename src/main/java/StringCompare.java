/**
 * Orders names the way the lists show them: alphabetically, ignoring case.
 */
public final class StringCompare {

	public static int compare(String a, String b) {
		return a.compareToIgnoreCase(b);
	}
}
