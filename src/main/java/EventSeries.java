/*
 * Keeps events ordered by key, ignoring case, and derives from them a list of cumulative
 * adjustment snapshots that callers read through a cursor. Adding or removing an event only marks
 * the snapshots stale; recompute rebuilds them by walking events from the greatest key down, and
 * lastResult triggers it when they are stale. A caller positions the cursor with lastResult, steps
 * it with previousResult, and reads each snapshot through the result getters. The static switches
 * and cutoffDate are shared by every series and are read at recompute time.
 */
import java.util.Vector;

public final class EventSeries {	
	private static LocalizedStrings strings = LocalizedStrings.getInstance();
	
	/**
	 * Events whose flags share no bit with this mask are skipped entirely; with 65535, flags 0,
	 * 65536 and 131072 never produce a snapshot.
	 */
	private int mask = 65535;
	private Vector events = new Vector();
	/**
	 * Each switch gates flag values in recompute: A gates 2 and 512, B gates 4, C gates 8, 64, 256
	 * and 8192, and D gates 1 and 1024. A switched-off event still yields a snapshot, marked
	 * stopped, with the factors unchanged.
	 */
	public static boolean useFlagA = true;
	public static boolean useFlagB = true;
	public static boolean useFlagC = false;
	public static boolean useFlagD = true;
	
	public EventSeries(int aType) {
	}
	
	/**
	 * False whenever events changed since the last recompute; recompute returns at once while it
	 * is true.
	 */
	private boolean computed = false;
	
	/**
	 * Unlike addEvent and removeEvent, this rebuilds the snapshots immediately.
	 */
	final void markDirty() {
		computed = false;
		recompute();
	}
	
	public final void removeEvent(Event2 anEvent) {
		int eventCount;
		Event2 compared;
		
		computed = false;

		eventCount = events.size();
		// Removes only the first event matching both id and exact key; if none matches, the list
		// is unchanged.
		for (int i = 0; i < eventCount; i++) {
			compared = (Event2)events.elementAt(i);
			
			if (compared.eventId == anEvent.eventId && compared.eventKey.equals(anEvent.eventKey)) {
				events.removeElementAt(i);
				break;
			}
		}
	}
	
	/**
	 * Snapshots in processing order, so index 0 belongs to the event with the greatest key.
	 */
	private Vector results = new Vector(15, 5);
	
	public final void addEvent(Event2 anEvent, boolean aFlag) {
		int eventCount, result, i;
		Event2 compared;
		String key;
		
		this.computed = false;
		
		eventCount = events.size();
		key = anEvent.eventKey;
		// Insertion keeps events ascending by key, ignoring case, placing the new event before the
		// first greater key. On an equal key with the same id it replaces that entry; with another
		// id it goes before it, so events sharing a key stay adjacent.
		for (i = 0; i < eventCount; i++) {
			compared = (Event2)events.elementAt(i);
			
			result = key.compareToIgnoreCase(compared.eventKey);
			if (result < 0) {
				this.events.insertElementAt(anEvent, i);
				break;
				
			} else if (result == 0) {
				if (anEvent.eventId == compared.eventId) { 			
					this.events.setElementAt(anEvent, i);
				} else {
					this.events.insertElementAt(anEvent, i);
				}
				
				break;
			}
		}
		
		// Reached only when no key compared greater or equal, including on an empty list, so the
		// event is appended.
		if (i == eventCount) {
			this.events.addElement(anEvent);
		}
	
	}
	
	/**
	 * When non-zero, recompute skips events whose parsed key time is later than this.
	 */
	public static long cutoffDate = 0;
	/**
	 * Index into results used by the getters; lastResult sets it and previousResult moves it.
	 */
	private int cursor;
	
	private void recompute() {
		long time;
		int eventCount, i;
		double priceFactor, volumeFactor, offset;
		double result;
		Event2 e;
		SerializableSettings desc;
		
		if (computed) {
			return;
		}
		
		results.removeAllElements();
		eventCount = events.size();
		
		priceFactor = 1d;
		volumeFactor = 1d;
		offset = 0d;
		// Walking backwards lets each snapshot accumulate the factors of all events with greater
		// keys. Example: a flag-1 event with weight 2 processed first leaves priceFactor 0.5; a
		// following flag-4 event with weight 4 gets its value times 0.5 as result and leaves
		// priceFactor 2.0.
		i = eventCount - 1;
		for (; i >= 0; i--) {
			e = (Event2)events.elementAt(i);
			if ((e.flags & mask) == 0) {
				continue;
			}
			
			// The key is parsed as a date with '-' as separator, giving the snapshot's stamp and
			// the value compared with cutoffDate.
			time = DateFormatter.parseDate(e.eventKey, "-").getTimeMillis();
			
			// Optionally skip this event
			if (EventSeries.cutoffDate != 0 && EventSeries.cutoffDate < time) {
				continue;
			} 
			
			// result uses the price factor built from events with greater keys only, before this
			// event's own weight is applied.
			result = e.value * priceFactor;
			// Reset here so that a switch turned back on clears an earlier stopped mark.
			e.stopped = false;
			switch (e.flags) {
			case 1:
				if (!EventSeries.useFlagD) {
					e.stopped = true;
					break;
				}
				
				priceFactor /= e.weight;
				volumeFactor /= e.weight;
				offset += result;
				
				break;
				
			case 4:
				if (!EventSeries.useFlagB) {
					e.stopped = true;
					break;
				}
				
				priceFactor *= e.weight;
				offset += result;
				break;
				
			case 2:
				if (!EventSeries.useFlagA) {
					e.stopped = true;
					break;
				}
				
				priceFactor /= e.weight;
				volumeFactor /= e.weight;
				offset += result;
				break;
				
			case 1024:
				if (!EventSeries.useFlagD) {
					e.stopped = true;
					break;
				}
				
				priceFactor *= e.weight;
				volumeFactor *= e.weight;
				offset += result;
				break;
				
			case 512:
				if (!EventSeries.useFlagA) {
					e.stopped = true;
					break;
				}
				
				priceFactor *= e.weight;
				volumeFactor *= e.weight;
				offset += result;
				break;
				
			case 64:
				if (!EventSeries.useFlagC) {
					e.stopped = true;
					break;
				}
				
				priceFactor /= e.weight;
				offset += result;
				break;
				
			case 256:
			case 8192:
				if (!EventSeries.useFlagC) {
					e.stopped = true;
					break;
				}
				
				priceFactor *= e.weight;
				offset += result;
				break;
				
			case 8:
				if (!EventSeries.useFlagC) {
					e.stopped = true;
					break;
				}
				
				// Flag 8 shifts the offset by the weight itself rather than by the scaled value.
				offset -= e.weight;
				break;
				
			// These flags record a snapshot with the factors unchanged.
			case 16:
			case 2048:
			case 4096:
			case 16384:
			case 32768:
			case 65536:
			case 131072:
				break;
				
			case 128:
				priceFactor *= e.weight;
				offset += result;		
				break;
				// This is a generic entry that is not recorded
			case 0:
				continue;
				
			default:
				// Unexpected flags are printed and still produce a snapshot with unchanged
				// factors.
				System.out.println("ignore: " + e);
				break;
			}
			
			// Every event that reaches this point adds one snapshot holding the running factors
			// and offset after it.
			desc = new SerializableSettings();
			desc.scaleA = priceFactor;
			desc.scaleB = volumeFactor;
			desc.offset = offset;
			desc.stamp = time;
			
			if (e.isTrackable() && e.getTypeLabel() != null) {
				desc.name = e.getTypeLabel() + "\n" + e.description;
			} else {
				desc.name = e.description;
			}
			
			if (e.stopped) {
				desc.name += "\n(" + strings.lookup(IntConstants.STOPPED_EVENT_NOTE) + ")";
			}
			
			results.addElement(desc);
		}
		
		this.computed = true;
	}
	
	public final long previousResult() {
		SerializableSettings desc;
		
		// Moves toward greater keys; once past index 0 the cursor stays negative and the getters
		// return their defaults.
		this.cursor--;
		if (this.cursor < 0) {
			return 0l;
		}
		desc = (SerializableSettings)results.elementAt(this.cursor);
		return desc.stamp;
	}
	
	public final long lastResult() {
		SerializableSettings desc;
		
		if (!computed) {
			recompute();
		}
		
		// Positions the cursor on the last snapshot, which belongs to the smallest processed key;
		// an empty list leaves it at -1 and returns 0.
		this.cursor = results.size() - 1;
		if (this.cursor < 0) {
			return 0l;
		}
		desc = (SerializableSettings)results.elementAt(this.cursor);
		return desc.stamp;
	}
	
	/**
	 * The getters read the snapshot at the cursor without recomputing, so lastResult should be
	 * called first; with the initial cursor 0 and no snapshots, elementAt throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final double resultPriceFactor() {
		SerializableSettings desc;
		
		if (this.cursor < 0) {
			return 0d;
		}
		
		desc = (SerializableSettings)results.elementAt(this.cursor);
		return desc.scaleA;
	}
	
	public final double resultVolumeFactor() {
		SerializableSettings desc;
		
		if (this.cursor < 0) {
			return 0d;
		}
		
		desc = (SerializableSettings)results.elementAt(this.cursor);
		return desc.scaleB;
	}
	
	public final String resultDescription() {
		SerializableSettings desc;
		
		if (this.cursor < 0) {
			return null;
		}
		
		desc = (SerializableSettings)results.elementAt(this.cursor);
		return desc.name;
	}
	
	public final double resultPriceOffset() {
		SerializableSettings desc;
		
		if (this.cursor < 0) {
			return 0d;
		}
		
		desc = (SerializableSettings)results.elementAt(this.cursor);
		return desc.offset;
	}
}
