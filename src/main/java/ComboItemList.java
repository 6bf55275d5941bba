import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Items for a list or combo box: values under unique keys, kept in the order they were put
 * (keys and values are parallel lists), with a lookup by key.
 */
public final class ComboItemList implements FileIndexTable {
	public final ArrayList keys = new ArrayList();
	public final ArrayList values = new ArrayList();
	private final Hashtable byKey = new Hashtable();

	public final Object get(String key) {
		return byKey.get(key);
	}

	/** Adds the value under the key, or replaces the value the key already has. */
	public final void put(String key, Object value) {
		if (byKey.put(key, value) == null) {
			keys.add(key);
			values.add(value);
		} else {
			values.set(keys.indexOf(key), value);
		}
	}

	public final int linearIndexOf(String key) {
		return keys.indexOf(key);
	}

	public final void removeAt(int index) {
		byKey.remove(keys.remove(index));
		values.remove(index);
	}

	public final void clear() {
		keys.clear();
		values.clear();
		byKey.clear();
	}
}
