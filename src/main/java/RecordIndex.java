/*
 * Loads a text listing of entries into several lookup maps and an alphabetical index, and holds
 * weakly referenced price series for those entries. load reads header lines (update date, version,
 * '#'-separated aliases) until a "--" line, then parses entry lines through putEntry, which fills
 * the key, category, file and title maps. A line starting with SUMMARY: switches the rest of the
 * input to screener records. After reading, mergeDuplicates renames entries whose titles clash,
 * and rebuildIndex sorts normal entries into 27 per-letter vectors, a full list and a flagged
 * list. reset empties the maps before each load and again when loading throws.
 */
import java.io.DataInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;

// RecordIndex indexes a collection of (updatable) company-like records.
public abstract class RecordIndex {
	/**
	 * Four maps over the same entries: byKey by key, byId by category, byTitle by display name and
	 * byFile by the entry's id; putEntry fills them and reset clears them.
	 */
	protected ComboItemList byKey = new ComboItemList();
	private ComboItemList byId = new ComboItemList();
	public ComboItemList byTitle = new ComboItemList();
	protected ComboItemList byFile = new ComboItemList();

	/**
	 * Maps an IndexEntry to a WeakReference of its PriceSeries2, so a series can still be found
	 * while it is reachable elsewhere but can be garbage collected otherwise.
	 */
	private final java.util.Hashtable refCache = new java.util.Hashtable();

	private String summaryText = "";

	/**
	 * Returns the cached series, or null if none was stored or the reference was cleared; a
	 * cleared reference is also removed from the map here.
	 */
	protected final PriceSeries2 getCached(IndexEntry ch) {
		if (ch != null) {
			WeakReference ref;
			if ((ref = (WeakReference) refCache.get(ch)) != null) {
				PriceSeries2 data;
				if ((data = (PriceSeries2) ref.get()) == null)
					// garbage collected:
					refCache.remove(ch);
				return data;
			}
		}
		return null;
	}

	protected final synchronized void putCached(IndexEntry ch, PriceSeries2 data) {
		WeakReference ref = new WeakReference(data);
		refCache.put(ch, ref);
	}

	/**
	 * Calls get on every stored reference and discards the result; nothing is removed, even for
	 * references already cleared.
	 */
	public final void touchCache() {
		Enumeration el = refCache.keys();
		while (el.hasMoreElements()) {
			IndexEntry e = (IndexEntry) el.nextElement();
			WeakReference ref = (WeakReference) refCache.get(e);
			// touch it:
			ref.get();
		}
	}

	/**
	 * Slot 0 of the 27 letter vectors holds names not starting with an ASCII letter; the IPO
	 * marker is the kind followed by "IPO1", e.g. kind 2 gives "2IPO1".
	 */
	public RecordIndex(int newKind) {
		for (int i = 0; i < 27; i++)
			entriesByLetter[i] = new Vector();
		this.kind = newKind;
		dirty = false;
		ipoMarker = kind + "IPO" + 1;
	}

	public final void clearCache() {
		refCache.clear();
	}

	/**
	 * Set once in the constructor; kind 1 normalises numeric keys on load, kind 10 keeps important
	 * entries out of the flagged list and kind 11 gets priority 9.
	 */
	protected final int kind; // cannot be changed!

	public final int getKind() {
		return kind;
	}

	// ---------------------- by-letter index follows -------------------------
	private boolean dirty;
	/**
	 * Alias key to KeyValue from the header lines; names holds the alias values in sorted order.
	 */
	private Hashtable aliases = new Hashtable(15, 5);
	private Vector names = new Vector(15, 5);
	private long lastUpdate = 0;

	public static String LAST_UPDATE_PREFIX = "last update=";
	private static String VERSION_PREFIX = "version=";

	private Vector allEntries = new Vector();

	/**
	 * Index 1 to 26 holds entries whose name starts with A to Z in either case, index 0 all
	 * others; each vector stays sorted by name.
	 */
	private Vector[] entriesByLetter = new Vector[27];
	/**
	 * Important entries are kept here instead of in the letter and full lists, except when kind is
	 * 10.
	 */
	private Vector flaggedEntries = new Vector(10, 5);
	/**
	 * When true, load drops every parsed entry whose extra field is not exactly "n".
	 */
	protected boolean onlyNormal = true; // only insert normal companies in the index?

	// unique prefix to designate that a firm is an IPO:
	private String ipoMarker;

	private int updateCount = 0;

	/**
	 * Returns the live vector, so callers see later rebuilds; out-of-range indices give null.
	 */
	public final Vector getEntriesForLetter(int index) {
		if (index >= 0 && index < 27)
			return entriesByLetter[index];
		else
			return null;
	}

	public final Vector getAllEntries() {
		return allEntries;
	}

	public final Vector getFlaggedEntries() {
		return flaggedEntries;
	}

	/**
	 * Binary search by StringCompare on names narrows the range [from, to] until at most two
	 * candidates remain, then inserts.
	 */
	private void insertSorted(Vector vector, IndexEntry entry) {
		final int cnt = vector.size();
		if (cnt == 0)
			vector.addElement(entry);
		else {
			int from = 0;
			int to = cnt - 1;
			while (true) {
				// Insert before from unless the new name sorts after it, else before to if to's
				// name is not smaller, else after to; equal names reaching this step are inserted,
				// not skipped.
				if (to - from <= 1) {
					// one or two elements left: check & insert.
					final String e1Name = ((IndexEntry) vector.elementAt(from)).name;
					final String e2Name = entry.name;
					if (StringCompare.compare(e1Name, e2Name) < 0) {
						final String eName = ((IndexEntry) vector.elementAt(to)).name;
						final String name = entry.name;
						if (StringCompare.compare(eName, name) >= 0)
							vector.insertElementAt(entry, to);
						else
							vector.insertElementAt(entry, to + 1);
					} else
						vector.insertElementAt(entry, from);
					break;
				} else {
					// E.g. names A, C, E, G and new D: index 1 holds C, which is smaller, so from
					// becomes 2; then E is not smaller than D, so D goes in at 2.
					int index = from + (to - from) / 2;
					final String e1Name = ((IndexEntry) vector.elementAt(index)).name;
					final String e2Name = (entry.name);
					final int comp = StringCompare.compare(e1Name, e2Name);
					// Only a name equal to a probed midpoint is recognised as a duplicate.
					if (comp == 0)
						break; // duplicate: ignore
					if (comp < 0)
						from = index + 1;
					else if (comp > 0)
						to = index - 1;
				}
			}
		}
	}

	public final int getFirstLetterIndex() {
		return firstLetterIndex;
	}

	private int firstLetterIndex;

	/**
	 * Rebuilds the letter, full and flagged lists from scratch out of byTitle, taking only entries
	 * whose extra field equals "n" in any case.
	 */
	private void rebuildIndex() {
		for (int i = 0; i < 27; i++)
			entriesByLetter[i].removeAllElements();
		allEntries.removeAllElements();
		flaggedEntries.removeAllElements();

		for (String name : (ArrayList<String>) byTitle.keys) {
			IndexEntry entry = (IndexEntry) byTitle.get(name);
			if (entry != null && entry.extra.equalsIgnoreCase("n")) {
				if (entry.important && kind != 10) {
					insertSorted(flaggedEntries, entry);
					continue;
				}

				// E.g. "Beta" gives 'B' - 65 + 1 = 2; digits or other characters stay at 0.
				char chr = entry.name.charAt(0);
				int letterIndex = 0;
				if (chr >= 'A' && chr <= 'Z')
					letterIndex = (chr - 65) + 1;
				else if (chr >= 'a' && chr <= 'z')
					letterIndex = (chr - 97) + 1;

				if (entry.extra == null || entry.extra.equalsIgnoreCase("n")) {
					insertSorted(entriesByLetter[letterIndex], entry);
					insertSorted(allEntries, entry);
				}
			}
		}
		// First non-empty letter slot from 1 to 26, or 0 when all of them are empty.
		firstLetterIndex = 0;
		for (int i = 1; i < 27; i++)
			if (entriesByLetter[i].size() > 0) {
				firstLetterIndex = i;
				break;
			}
	}

	// -------------------------------------------------------------------------

	public final void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
		cachedView = null;
	}

	public final IndexEntry findByTitle(String title) {
		return (IndexEntry) byTitle.get(title);
	}

	/** Identifies IndexEntries by key, not title. */
	public final IndexEntry findByKey(String key) {
		return (IndexEntry) byKey.get(key);
	}

	/** Looks up an entry by its file id. */
	public final IndexEntry findByFile(String categoryId) {
		// A null id returns null without a lookup.
		if (categoryId == null)
			return null;
		return (IndexEntry) byFile.get(categoryId);
	}

	public final int sizeByKey() {
		return byKey.keys.size();
	}

	public final Iterator iteratorByKey() {
		return byKey.values.iterator();
	}

	public final int countByFile() {
		return byFile.keys.size();
	}

	// ------------------------------------ loading
	public void reset() {
		records.removeAllElements();
		byId.clear();
		byKey.clear();
		byTitle.clear();
		byFile.clear();
		aliases.clear();
		names.removeAllElements();
		updateCount = 0;
		refCache.clear();
	}

	/**
	 * Every trimmed line is collected and echoed to stderr at the end, unless a version line or a
	 * parsed entry turns verbose off.
	 */
	protected final void load(DataInputStream reader) {
		reset();
		boolean verbose = true;
		StringBuilder text = new StringBuilder();
		try {
			String line;
			summaryText = "";
			boolean futures = false;
			boolean summary = false;

			// fill index:
			duplicates.removeAllElements();
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (verbose)
					text.append(line).append("\n");
				if (line.length() == 0)
					continue;
				// "--" ends the header; all later lines are entries or, after SUMMARY:, screener
				// records.
				if (line.equals("--")) {
					futures = true;
					continue;
				}
				if (!futures) {
					// The date is parsed with "-" as delimiter; a bad date is reported or ignored
					// and reading continues.
					if (line.startsWith(LAST_UPDATE_PREFIX)) {
						String toParse = line.substring(LAST_UPDATE_PREFIX.length());
						try {
							setLastUpdate(DateParser.parseWithDelimiter(toParse, "-"));
						} catch (DateFormatException parseError) {
							System.out.println("Maintainer:: Not able to parse last update date: " + toParse);
						} catch (NoSuchElementException nsex) {
						}
					} else if (line.startsWith(LAST_UPDATE_PREFIX))
						verbose = false;
					else if (line.startsWith(VERSION_PREFIX))
						verbose = false;
					else {
						// Lines with at least two '#'-separated fields become aliases and are
						// appended to summaryText; shorter lines are dropped.
						Vector v = Sample.split(line, "#");
						if (v.size() >= 2) {
							// construct a keyvalue pair
							KeyValue item = new KeyValue(this);
							item.key = (String) v.elementAt(0);
							item.value = (String) v.elementAt(1);

							aliases.put(item.key, item);
							LegendEntry.insertSorted(names, item.value);

							summaryText += line + "\n";
						}
					}
					continue;
				} else {
					// The text after the first ':' becomes the summary, and every later line is
					// parsed as a screener record.
					if (line.startsWith(SUMMARY_PREFIX)) {
						summary = true;
						String str = line.substring(line.indexOf(":") + 1);
						this.summary = str.trim();
						continue;
					}
					if (!summary) {
						IndexEntry entry;
						if ((entry = IndexEntry.parseLine(line)) != null) {
							verbose = false;
							entry.type = kind;
							if (kind == 11)
								entry.priority = 9;

							// normalise numeric keys:
							if (kind == 1) {
								try {
									int k = Integer.parseInt(entry.key);
									entry.key = "" + k;
								} catch (Exception nfx) {
								}
							}

							if (onlyNormal) {
								if (!entry.extra.equals("n"))
									continue;
							}
							putEntry(entry);
						}
					} else {
						ScreenerLine sl = ScreenerLine.parse(line, this, false);
						if (sl != null)
							records.addElement(sl);
					}
				}
			}
			// Duplicate titles get their key suffix before the index is rebuilt, so the renamed
			// titles are in byTitle when it is walked.
			mergeDuplicates();
			rebuildIndex();
		} catch (Exception e) {
			e.printStackTrace();
			reset();
		}
		if (verbose)
			System.err.println(text.toString());
	}

	// ---------------------- screener functionality
	private Vector records = new Vector();

	public final int getRecordCount() {
		return records.size();
	}

	public final ScreenerLine getRecord(int index) {
		// Out-of-range indices return null instead of throwing.
		if (records.size() > index && index >= 0)
			return (ScreenerLine) records.elementAt(index);
		else
			return null;
	}

	/**
	 * Entries that share a title with a different key, collected by putEntry during one load.
	 */
	private Vector duplicates = new Vector();

	/**
	 * Appends " (key)" to each collected name unless present, e.g. two "Acme" entries with keys 12
	 * and 34 become "Acme (12)" and "Acme (34)"; a blank name becomes "(12)".
	 */
	private void mergeDuplicates() {
		final int cnt = duplicates.size();
		for (int i = 0; i < cnt; i++) {
			IndexEntry entry = (IndexEntry) duplicates.elementAt(i);
			String toAdd = " (" + entry.key + ")";
			if (!entry.name.contains(toAdd)) {
				// add company key to make it degenerate:
				if (entry.name.trim().equals(""))
					entry.name = toAdd.trim();
				else
					entry.name += toAdd;
				// insert:
				byTitle.put(entry.name, entry);
			}
		}
	}

	/**
	 * Registers an entry by title and key and inserts it straight into the letter and full lists,
	 * without touching byId, byFile or duplicate tracking; a null key throws, and a null name
	 * takes the key.
	 */
	public final void addEntry(IndexEntry entry) {
		if (entry.key == null)
			throw new IllegalArgumentException();
		if (entry.name == null)
			entry.name = entry.key; // fallback

		byTitle.put(entry.name, entry);
		byKey.put(entry.key, entry);
		// by names:
		char chr = entry.name.charAt(0);
		int letterIndex = 0;
		if (chr >= 'A' && chr <= 'Z')
			letterIndex = (chr - 65) + 1;
		else if (chr >= 'a' && chr <= 'z')
			letterIndex = (chr - 97) + 1;
		insertSorted(entriesByLetter[letterIndex], entry);
		insertSorted(allEntries, entry);
	}

	/**
	 * Handles a key already present by IPO status: a new entry whose id starts with the IPO marker
	 * is dropped, while an existing IPO entry is removed from all four maps first; other same-key
	 * entries are simply replaced by the later put.
	 */
	public final void putEntry(IndexEntry entry) {
		if (entry == null)
			return;
		String searchKey = entry.key;
		IndexEntry existing;
		if ((existing = (IndexEntry) byKey.get(searchKey)) != null) {
			String existingId = existing.id;
			String newId = entry.id;
			// never allow newer versions of IPO marker entries to overwrite
			// preexisting entries:
			if (newId.startsWith(ipoMarker))
				return;
			// overwrite ipo entries:
			if (existingId.startsWith(ipoMarker)) {
				// remove old ipo entry:
				int idx = -1;
				if ((idx = byId.linearIndexOf(existing.category)) != -1)
					byId.removeAt(idx);
				if ((idx = byKey.linearIndexOf(existing.key)) != -1)
					byKey.removeAt(idx);
				if ((idx = byTitle.linearIndexOf(existing.name)) != -1)
					byTitle.removeAt(idx);
				if ((idx = byFile.linearIndexOf(existing.id)) != -1)
					byFile.removeAt(idx);
			}
		}
		// byId and byFile get every accepted entry, but title and key only when extra equals "n"
		// in any case.
		updateCount++;
		byId.put(entry.category, entry);
		if (entry.getId() != null)
			byFile.put(entry.getId(), entry);

		if (!entry.extra.equalsIgnoreCase("n")) {
			return;
		}

		{
			IndexEntry prev;
			// Same title under another key: both entries are queued so mergeDuplicates can make
			// their titles distinct.
			if ((prev = (IndexEntry) byTitle.get(entry.name)) != null && !entry.key.equals(prev.key)) {
				if (!duplicates.contains(prev))
					duplicates.addElement(prev);
				duplicates.addElement(entry);
			}
		}

		byTitle.put(entry.name, entry);
		byKey.put(entry.key, entry);
	}

	private static String SUMMARY_PREFIX = "SUMMARY:";
	private String summary = "";

	/**
	 * Cleared whenever the last update time changes.
	 */
	private PackedDate cachedView;
}
