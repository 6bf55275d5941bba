/*
 * Records, per exchange slot or per named series, the day steps between consecutive price points
 * that fall on allowed weekdays, plus a sorted list of points on weekday index 6. update feeds a
 * series of times in, contains binary-searches the recorded days, and countFor and valueAt read
 * the sorted list. statsFor maps each entry to its shared SeriesStats and creates one only when
 * update asks. All state is static and shared by every caller.
 */
import java.util.HashMap;

public final class StatisticsCalculator {
	private static final int slotCount = ExchangeData.exchangeCodes.length;
	/**
	 * Consulted only for entries of type 11, by key, to pick a slot instead of a per-name series.
	 */
	private static final HashMap typeAliases;
	private static final SeriesStats[] statsBySlot;
	private static final HashMap statsByName;
	
	static {
		typeAliases = new HashMap();
		typeAliases.put("", Integer.valueOf(3));
		typeAliases.put("", Integer.valueOf(3));
		typeAliases.put("", Integer.valueOf(23));
		typeAliases.put("", Integer.valueOf(0));
		typeAliases.put("", Integer.valueOf(15));
		
		statsBySlot = new SeriesStats[slotCount];
		statsByName = new HashMap();
		
		// Every slot is still null at this point, so only the name map is cleared.
		resetAll();
	}
	
	public static int countFor(IndexEntry anEntry) {
		SeriesStats stats;
		
		if (anEntry == null) {
			return 0;
		}
		
		stats = statsFor(anEntry, false);
		if (stats == null) {
			return 0;
		}
		
		return stats.sorted.values.size();
	}
	
	public static long valueAt(IndexEntry anEntry, int anOffset) {
		SeriesStats stats;
		
		if (anOffset < 0) {
			return 0l;
		}
		
		stats = statsFor(anEntry, false);
		if (stats == null) {
			return 0l;
		}
		
		// An offset at or beyond countFor throws IndexOutOfBoundsException; a negative offset or
		// an unknown entry gives 0.
		return ((Long)stats.sorted.values.get(anOffset)).longValue();
	}
	
	
	// Update/Value/Search methods
	
	private static void resetAll() {
		for (int i = 0; i < slotCount; i++) {
			if (statsBySlot[i] != null) {
				statsBySlot[i].count = 0;
				statsBySlot[i].firstTime = 0;
				statsBySlot[i].lastTime = 0;
				// times is not cleared; count 0 alone makes its old contents unreachable.
				statsBySlot[i].sorted = new LongList();
			}
		}
		
		statsByName.clear();
	}
	
	/**
	 * fullTimes must hold at least fullCount points in ascending time order, since it is
	 * binary-searched; a count of zero or less does nothing.
	 */
	public static void update(PackedDate fullTimes[], int fullCount, IndexEntry anEntry) {
		int searchResult, copyLimit, firstWeekday, lastWeekday, weekdayIndex, i, j, jmax;
		long startTime, endTime, time, pointTime;
		boolean check;
		SeriesStats stats;
		LongList sorted;
		
		if (fullCount <= 0) {
			return;
		}
		
		stats = statsFor(anEntry, true);
		startTime = stats.firstTime;
		endTime = stats.lastTime;
		i = 0;
		copyLimit = 0;
		
		// New points starting before the known range are checked against it
		check = fullTimes[0].getTimeMillis() < startTime;
		
		// An empty series always checks, from the first point on.
		if (startTime == 0l) {
			check = true;
			
		} else if (!check) {
			// Resume from the last known time when it is among the new points
			searchResult = PriceSeries2.binarySearchPoint(fullTimes, fullCount, endTime, true, true);
			// If the search returns -1, stepping starts from the first point.
			if (searchResult != -1) {
				i = searchResult;
			}
		}
		
		PackedDate c;
		
		// These are the slot's weekday bounds; a per-name series has typeId 11, so it uses the
		// bounds at index 11.
		firstWeekday = ExchangeData.firstWeekdays[stats.typeId];
		lastWeekday = ExchangeData.lastWeekdays[stats.typeId];
		
		c = fullTimes[i];
		weekdayIndex = c.getWeekdayIndex();
		time = c.getTimeMillis();
		
		// The starting point only seeds time and weekdayIndex; it is not itself examined for
		// weekday 6.
		i++;
		
		for (; i < fullCount; i++) {
			c = fullTimes[i];
			pointTime = c.getTimeMillis();
			
			// Points on weekday 6 are kept in a sorted list without duplicates
			if (c.getWeekdayIndex() == 6) {
				sorted = stats.sorted;
				jmax = sorted.values.size();
				for (j = 0; j < jmax; j++) {
					long otime = ((Long)sorted.values.get(j)).longValue();
					if (otime > pointTime) {
						sorted.values.add(j, Long.valueOf(pointTime));
						break;
					} else if (otime == pointTime) {
						break;
					}
				}
				
				// No larger or equal time was found, including on an empty list, so the time goes
				// at the end.
				if (j == jmax) {
					sorted.values.add(Long.valueOf(pointTime));
				}
			}
			
			// Outside check mode, points already inside the known range are skipped.
			if (!check && endTime >= pointTime) {
				continue;
			}
			
			while (true) {
				// Step over day by day
				time += 24 * 3600 * 1000;
				weekdayIndex += 1;
				
				// Hit the next point ... no more looking up needed
				if (time >= pointTime) {
					break;
				}
				
				// Reaching the known range: continue after its last time
				if (check && startTime != 0 && time >= startTime) {
					// Jumps past the known range to its last time and searches fullTimes for that
					// time, so the outer loop resumes after it; later days are inserted after the
					// existing entries, at copyLimit.
					time = stats.lastTime;
					weekdayIndex = new PackedDate(time).getWeekdayIndex();
					check = false;
					copyLimit = stats.count;
					
					searchResult = PriceSeries2.binarySearchPoint(fullTimes, fullCount, time, true, true);
					if (searchResult != -1) {
						i = searchResult;
					}
					
					break;
				}
				
				// Wrapping happens after the exit check, so weekdayIndex can be 7 when the loop
				// exits; the next step brings it to 8, which wraps to 1.
				if (weekdayIndex >= 7) {
					weekdayIndex %= 7;
				}
				
				// Only days within the allowed weekday range are recorded
				if (weekdayIndex >= firstWeekday && weekdayIndex <= lastWeekday) {
					// Shift to fit, move towards the end
					for (searchResult = stats.count - 1; searchResult >= copyLimit; searchResult--) {
						// Entries from copyLimit on shift one place right to open a slot; once
						// count reaches 960, writing times[count] throws
						// ArrayIndexOutOfBoundsException.
						stats.times[searchResult + 1] = stats.times[searchResult];
					}
					
					stats.times[copyLimit] = time;
					stats.count++;
					copyLimit++;
				}
			}
		}
		
		// The covered range is set on first use and afterwards only widened to the new first and
		// last points.
		if (startTime == 0l) {
			stats.firstTime = fullTimes[0].getTimeMillis();
			stats.lastTime = fullTimes[fullCount - 1].getTimeMillis();
			
		} else {
			if (stats.firstTime > fullTimes[0].getTimeMillis()) {
				stats.firstTime = fullTimes[0].getTimeMillis();
			}
			
			if (stats.lastTime < fullTimes[fullCount - 1].getTimeMillis()) {
				stats.lastTime = fullTimes[fullCount - 1].getTimeMillis();
			}
		}
	}
	
	public static int typeOf(IndexEntry anEntry) {
		Integer value;
		
		if (anEntry == null) {
			return -1;
		}
		
		if (anEntry.type == 11) {
			// Type 11 entries with an alias report the aliased slot; all other entries report
			// their own type.
			value = (Integer)typeAliases.get(anEntry.key);
			if (value != null) {
				return value.intValue();
			}
		}
		
		return anEntry.type;
	}
	
	private static SeriesStats statsFor(IndexEntry anEntry, boolean create) {
		int slotIndex;
		Integer value;
		SeriesStats stats;
		
		if (anEntry == null) {
			return null;
		}
		
		// Type 11 without an alias uses a per-key series created by name, and with an alias the
		// alias is the slot. Extended codes use their suffix code as slot, and any other type is
		// its own slot, which must be below slotCount.
		if (anEntry.type == 11) {
			value = (Integer)typeAliases.get(anEntry.key);
			if (value == null) {
				stats = (SeriesStats)statsByName.get(anEntry.key);
				if (create && stats == null) {
					statsByName.put(anEntry.key, (stats = new SeriesStats(anEntry.type)));
				}
				
				return stats;
			}
			
			slotIndex = value.intValue();
		} else if (ExchangeData.isExtendedCode(anEntry.type)) {
			slotIndex = MarketIds.getSuffixCode(anEntry.type);
		} else {
			slotIndex = anEntry.type;
		}
		
		if (create && statsBySlot[slotIndex] == null) {
			statsBySlot[slotIndex] = new SeriesStats(slotIndex);
		}
		
		return statsBySlot[slotIndex];
	}
	
	public static boolean contains(long aTime, IndexEntry anEntry) {
		SeriesStats stats;
		int count, lo, hi, mid, searchResult = -1;
		long[] times;
		
		if (anEntry != null && (stats = statsFor(anEntry, false)) != null) {
			
			times = stats.times;
			
			lo = 0;
			hi = stats.count - 1;
			if ((count = hi - lo + 1) == 0) {
				searchResult = -1;
				
			} else {
				for (; lo <= hi;) {
					// The midpoint is computed as an offset from lo, so hi plus lo cannot
					// overflow.
					mid = ((hi - lo) >> 1) + lo;
					if (times[mid] == aTime) {
						searchResult = mid;
						break;
					}
					
					if (aTime < times[mid]) {
						hi = mid - 1;
					} else {
						lo = mid + 1;
					}
				}
			}
		}
		
		// True only if aTime equals a recorded time exactly; times must be ascending for the
		// search to hold.
		return searchResult != -1;
	}
}
