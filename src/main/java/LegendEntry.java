import java.awt.Color;
import java.util.List;

/**
 * A legend entry, also providing sorted list utilities.
 */

public class LegendEntry {
	String text;
	Color color;
	String tag = null;

	/**
	 * The legend argument is not kept.
	 */
	LegendEntry(TextLegend legend) {
	}

	public LegendEntry() {
	}

	/**
	 * Inserts an object into a sorted list. The object must implement
	 * {@link Comparable}. This method assumes the data is in ascending order and
	 * calls <code>compareTo</code> to determine placement.
	 *
	 * @param list the list to insert into
	 * @param obj the Comparable object to insert
	 * @return the index the object was inserted at
	 */

	public static int insertSorted(List list, Comparable obj) {
		// The list must be sorted ascending by compareTo. Example: inserting 4 into [1, 3, 5]
		// narrows to index 2 and yields [1, 3, 4, 5], returning 2.
		int size = list.size();
		if (size == 0) {
			list.add(obj);
			return 0;
		}

		// Binary search
		int imin = 0;
		int imax = size - 1;
		while (true) {
			// At most two elements left
			if (imax - imin <= 1) {
				int insertIndex;
				Comparable rangeObj = (Comparable) list.get(imin);
				if (rangeObj.compareTo(obj) < 0) {
					rangeObj = (Comparable) list.get(imax);

					if (rangeObj.compareTo(obj) < 0) {
						list.add(imax + 1, obj);
						insertIndex = imax + 1;
					} else {
						list.add(imax, obj);
						insertIndex = imax;
					}
				} else {
					list.add(imin, obj);
					insertIndex = imin;
				}
				return insertIndex;
			}

			// imax - imin is at least 2 here, so imin < imid < imax and both updates keep imin <=
			// imax.
			int imid = imin + ((imax - imin) / 2);
			Comparable rangeObj = (Comparable) list.get(imid);
			int cmp = rangeObj.compareTo(obj);
			if (cmp == 0) {
				// A match inserts before that element, not necessarily before every equal one.
				list.add(imid, obj);
				return imid;
			}

			if (cmp < 0) {
				imin = imid + 1;
			} else if (cmp > 0) {
				imax = imid - 1;
			}
		}
	}

	/**
	 * Inserts a String into a sorted list. This method assumes the data is in
	 * ascending order and calls <code>compareToIgnoreCase</code> to determine
	 * placement.
	 *
	 * @param list the list to insert into
	 * @param value the String to insert
	 * @return the index the String was inserted at
	 */
	public static int insertSorted(List list, String value) {
		// Same search in case-insensitive order. value and the list elements must be non-null.
		int size = list.size();
		if (size == 0) {
			list.add(value);
			return 0;
		}

		// Binary search
		int imin = 0;
		int imax = size - 1;
		while (true) {
			// At most two elements left
			if (imax - imin <= 1) {
				int insertIndex;
				String rangeString = (String) list.get(imin);
				if (rangeString.compareToIgnoreCase(value) < 0) {
					rangeString = (String) list.get(imax);

					if (rangeString.compareToIgnoreCase(value) < 0) {
						list.add(imax + 1, value);
						insertIndex = imax + 1;
					} else {
						list.add(imax, value);
						insertIndex = imax;
					}
				} else {
					list.add(imin, value);
					insertIndex = imin;
				}
				return insertIndex;
			}

			int imid = imin + ((imax - imin) / 2);
			String rangeString = (String) list.get(imid);
			int cmp = rangeString.compareToIgnoreCase(value);
			if (cmp == 0) {
				list.add(imid, value);
				return imid;
			}

			if (cmp < 0) {
				imin = imid + 1;
			} else if (cmp > 0) {
				imax = imid - 1;
			}
		}
	}

}
