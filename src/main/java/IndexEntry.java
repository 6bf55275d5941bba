/*
 * Describes one index entry parsed from a line split on '#'. Equality uses type plus id or key,
 * and ordering uses name, ignoring case. parseLine fills the fields and draws fallback sort
 * indexes from a shared counter that only decreases.
 */
import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

public class IndexEntry implements Serializable, Comparable {
	public String id;
	public String name;
	public String shortName;
	public String key;
	public String category;
	public String code;
	public String extra;
	public int type = -1;
	
	public boolean important;
	public int priority;
	public int sortIndex;
	
	public String toString() {
		return this.name;
	}
	
	/**
	 * Hashes key and type only.
	 */
	public int hashCode() {
	
		final int prime = 31;
		int result = 1;
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		result = prime * result + type;
		
		return result;
	}
	
	
	public boolean equals(final Object obj) {
	
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		
		final IndexEntry other = (IndexEntry)obj;
		if (type != other.type) {
			return false;
		}
		// With a non-null id, the ids decide; keys are compared only when this entry's id is null,
		// and two null keys count as equal.
		if (id == null) {
			if (key == null) {
				if (other.key != null) {
					return false;
				}
			} else if (!key.equals(other.key)) {
				return false;
			}
		} else if (!id.equals(other.id)) {
			return false;
		}
		return true;
	}
	
	public final String getId() {
		return this.id;
	}
	
	
	/**
	 * Null or "0" takes the next counter value, as does text that Integer.parseInt rejects, after
	 * its trace is printed. The counter starts at -1 and decrements first, giving -2, -3 and so
	 * on, never the default -1.
	 */
	private static int parseSortIndex(String aValue) {
		try {
			if (aValue != null && !aValue.equals("0")) {
				return Integer.parseInt(aValue);
			} else {
				return idCounter.decrementAndGet();
			}
			
		} catch (Exception x) {
			x.printStackTrace();
			
			// Negative numbers to prevent duplicates
			return idCounter.decrementAndGet();
		}
	}
	
	private static HashMap typeNames = new HashMap();
	private static AtomicInteger idCounter = new AtomicInteger(-1);
	public static IndexEntry parseLine(String aLine) {
		IndexEntry e;
		Vector items;
		int count;
		
		e = new IndexEntry();
		items = Sample.split(aLine, "#");
		// Fewer than five fields give null after the line is logged.
		if (items.size() < 5) {
			System.err.println("Invalid line:" + aLine);
			return null;
		}
		
		e.id = (String)items.elementAt(0);
		e.key = (String)items.elementAt(1);
		e.name = (String)items.elementAt(2);
		e.shortName = e.name;
		e.category = (String)items.elementAt(3);
		e.code = (String)items.elementAt(4);
		// Stays -1 unless a seventh field exists.
		e.sortIndex = -1;
		e.extra = "";
	
		e.important = false;
		e.priority = 1;
		
		if ((count = items.size()) >= 6) {
			try {
				// A priority that is not an integer keeps the default 1; only 9 marks the entry
				// important.
				e.priority = Integer.parseInt(((String)items.elementAt(5)).trim());
			} catch (NumberFormatException nx) {
				// Keep the default priority
			}
			e.important = e.priority == 9;
			
			if (count > 6) {
				e.extra = (String)items.elementAt(6);
				// With exactly seven fields there is no eighth, so a fresh negative counter value
				// is used.
				e.sortIndex = parseSortIndex(count > 7 ? (String)items.elementAt(7) : null);
			}
		}
		
		return e;
	}
	
	public int compareTo(Object other) {
		IndexEntry o;
		
		o = (IndexEntry)other;
		// A null argument sorts this entry after it; an argument that is not an IndexEntry throws
		// ClassCastException at the cast.
		if (o == null) {
			return 1;
		} 
		
		return this.name.compareToIgnoreCase(o.name);
	}

}
