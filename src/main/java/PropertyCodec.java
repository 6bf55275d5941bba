/*
 * Writes key=value pairs, each ended by "<>", and reads them back into a KeyValueConfig. Pieces
 * are trimmed and empty ones are skipped.
 */
import java.util.Vector;

public final class PropertyCodec {
	public static void appendPair(StringBuffer sb, String key, String value) {
		sb.append(key).append("=").append(value).append("<>");
	}

	public static void parsePairs(KeyValueConfig config, String data) {
		Vector items = Sample.split(data, "<>");
		int count = items.size();

		for(int i = 0; i < count; ++i) {
			String item = ((String)items.get(i)).trim();
			if(item.length() != 0) {
				// 61 is the character code of '='; splitting at the first one lets a value hold
				// '=', so "a=b=c" sets a to "b=c".
				int pos = item.indexOf(61);
				if(pos == -1) {
					(new Throwable("Invalid: " + item)).printStackTrace();
				} else {
					config.set(item.substring(0, pos), item.substring(pos + 1));
				}
			}
		}

	}
}
