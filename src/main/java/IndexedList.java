import java.util.Hashtable;
import java.util.Vector;

public final class IndexedList {
	Vector items;
	int index;
	Hashtable itemsByKey;
	ChartItem source;

	/**
	 * Keys are stored as decimal strings, so get(5) looks up "5".
	 */
	public final Object get(int key) {
		return itemsByKey.get(Integer.toString(key));
	}

	public IndexedList(int type,  ChartItem item) {
		this.items = new Vector();
		this.index = type;
		this.itemsByKey = new Hashtable(4, 3.0f);
		this.source = item;
	}

	/**
	 * Throws if offset is outside the items vector or the element is not an Annotation.
	 */
	public final Annotation getItem(int offset) {
		return ((Annotation) items.elementAt(offset));
	}
}
