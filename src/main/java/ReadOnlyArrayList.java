import java.util.AbstractList;
import java.util.ArrayList;

/**
 * A view of an ArrayList that can be read but not changed; it follows the
 * changes of the list beneath.
 */
final class ReadOnlyArrayList extends AbstractList {
	private final ArrayList list;

	ReadOnlyArrayList(ArrayList list) {
		this.list = list;
	}

	public Object get(int index) {
		return list.get(index);
	}

	public int size() {
		return list.size();
	}
}
