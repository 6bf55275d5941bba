import java.util.ArrayList;
import java.util.Collections;

/**
 * Pairs of a key and a value, kept in the order of their keys; each key stands
 * once, a later value replaces the earlier one. Keys and values are of the
 * classes given, checked on entry unless the list is made unchecked.
 */
class SortedPairList {
	private final boolean checked;
	private final Class keyClass;
	private final Class valueClass;
	private final ArrayList keys = new ArrayList();
	private final ArrayList values = new ArrayList();

	public SortedPairList(Class keyClass, Class valueClass) {
		this(true, keyClass, valueClass);
	}

	public SortedPairList(boolean checked, Class keyClass, Class valueClass) {
		this.checked = checked;
		this.keyClass = keyClass;
		this.valueClass = valueClass;
	}

	public void put(Object key, Object value) {
		if (checked && (!keyClass.isInstance(key) || !valueClass.isInstance(value))) {
			throw new ClassCastException(key + "=" + value);
		}
		int pos = Collections.binarySearch(keys, key);
		if (pos >= 0) {
			values.set(pos, value);
		} else {
			keys.add(-pos - 1, key);
			values.add(-pos - 1, value);
		}
	}
}
