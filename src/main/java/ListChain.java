import java.util.ArrayList;
import java.util.List;

/**
 * Lists read one after the other as a single list.
 */
final class ListChain {
	private final ArrayList lists = new ArrayList();

	void add(List list) {
		lists.add(list);
	}

	int size() {
		int size = 0;
		for (int i = 0; i < lists.size(); i++) {
			size += ((List) lists.get(i)).size();
		}
		return size;
	}

	Object get(int index) {
		for (int i = 0; i < lists.size(); i++) {
			List list = (List) lists.get(i);
			if (index < list.size()) {
				return list.get(index);
			}
			index -= list.size();
		}
		throw new IndexOutOfBoundsException();
	}
}
