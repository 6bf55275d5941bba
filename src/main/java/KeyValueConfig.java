import java.util.Hashtable;

/**
 * Settings held as text: one value per key, as PropertyCodec reads them
 * and PropertyRegistry applies them.
 */
public final class KeyValueConfig {
	private final Hashtable values = new Hashtable();

	/**
	 * Returns the value of the key, or null when it was never set.
	 */
	public String get(String key) {
		return (String) values.get(key);
	}

	/**
	 * Sets the value of the key; a later value replaces an earlier one.
	 */
	public void set(String key, String value) {
		values.put(key, value);
	}
}
