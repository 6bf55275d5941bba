/*
 * Keeps one trading-date list per exchange type, shared by all instances and loaded from a server
 * endpoint, and ties each instrument key to a shared SeriesCache2 with valid and loaded flags.
 * refresh() hands that cache to DelayManager under the event kind from getKind(). Date lookups
 * count back from the last stored entry, where index 0 is that entry and negative indexes reach
 * earlier ones. loadTradingDates must have filled a type's list before countSince is used, since
 * countSince reads the list without a null check.
 */
import java.util.ArrayList;
import java.util.Vector;

public abstract class DataSource {
  public final IndexEntry key;
  protected DataSource(final IndexEntry k) {
		key = k;
		// The cache comes from SeriesCache2.forKey, so every source with the same key drives the
		// same cache instance.
		cache = SeriesCache2.forKey(key);
  }

  private boolean valid = true;
  public boolean isValid() {
		return valid;
  }
  public final void invalidate() {
		valid = false;
  }

  public abstract int getKind();
  public abstract String getName(final boolean upper);
  public final int getCode() {
		return key.type;
  }
  
  boolean loaded = false;
  private SeriesCache2 cache;
  public boolean isLoaded() {
		return loaded;
  }
  /**
   * One list per exchange type, indexed by key.type. The server response is read from its end, so
   * its first date is stored last and is what tradingDateAt(type, 0) returns.
   */
  private static ArrayList[] tradingDates = new ArrayList[ExchangeData.exchangeCount];
  public static boolean hasNoTradingDates(final int kind) {
		return tradingDates[kind] == null || tradingDates[kind].size() == 0;
  }

  public final synchronized void refresh() {
		DelayManager.getInstance().addWatcher(cache, getKind());
  }
  public final void setLoaded(final boolean b) {
		loaded = b;
  }

  private static int[] lastValues = new int[ExchangeData.exchangeCount];
  private static long[] lastTimes = new long[ExchangeData.exchangeCount];
  public static void setLastValue(final int type, final int value, final long time) {
		lastValues[type] = value;
		lastTimes[type] = time;
  }
  /**
   * idx must be zero or negative. For example, with 60 stored dates, idx -2 gives offset 2 and
   * returns element 57. Out-of-range or unloaded cases log a trace and return null.
   */
  public static PackedDate tradingDateAt(final int type, final int idx) {
		if (idx > 0) {
			new Throwable("unexpected range").printStackTrace();
			return null;
		}
		if (tradingDates == null) {
			new Throwable("unexpected1...").printStackTrace();
			return null;
		}
		if (tradingDates[type] == null) {
			new Throwable("unexpected2..." + type).printStackTrace();
			return null;
		}
		final int offset = -idx;
		final int size = tradingDates[type].size();
		if (size <= offset) {
			new Throwable("unexpected3..." + size + ":" + offset).printStackTrace();
			return null;
		}
		return (PackedDate) tradingDates[type].get(size - offset - 1);
  }
  
  private static PackedDate scratchPoint = new PackedDate();
  /**
   * Rebuilds the timestamp from its year offset, month and day, then scans from the last stored
   * date backwards. It returns -i for the first date it is after, or 0 when none is earlier. The
   * shared scratch date is locked for the whole scan.
   */
  public static int countSince(final int type, final long last) {
		synchronized (scratchPoint) {
			scratchPoint.setTimeMillis(last);
			scratchPoint.setDate(scratchPoint.getYearOffset(),
					scratchPoint.getMonth(), scratchPoint.getDay());
			final int count = tradingDates[type].size();
			for (int i = 0; i < count; i++) {
				final PackedDate dt = (PackedDate)
					tradingDates[type].get(count - 1 - i);
				if (scratchPoint.isAfter(dt)) {
					return -i;
				}
			}
			return 0;
		}
  }
  /**
   * A non-empty list counts as done and returns true. The empty list is created before the enabled
   * check, so a disabled type keeps an empty list.
   */
  public static synchronized boolean loadTradingDates(final int type) {
		if (tradingDates[type] == null) {
			tradingDates[type] = new ArrayList();
		} else if (tradingDates[type].size() > 0) {
			// already initalized
			new Throwable("skip initialization: " + type).printStackTrace();
			return true;
		}
		if (!ChartSettings.isEnabled(type)) {
	  	new Throwable("not supported : " + ExchangeData.exchangeCodes[type]).printStackTrace();
			return false;
		}
		final ArrayList store = tradingDates[type];
		// Asks for 60 dates. The appended current time makes each request URL distinct.
		final String url =
			CacheManager.getBaseUrl() +
			"/applet/trading_dates.jsp?market_id=" + type + "&dates_count=" +
			60 +
			"&" + System.currentTimeMillis();
		try {
			final String text =
				UrlRequest.postText(null, url).trim();
			System.out.println(text);
			Vector dateList = Sample.split(text.trim(), ",");
			if (dateList.size() <= 0) {
				// not supported
				return false;
			}
			for (int i = dateList.size() - 1; i >= 0; i--) {
				final String code = ((String) dateList.elementAt(i)).trim();
				// Only 8-character codes are parsed; any other entry is skipped.
				if (code.length() == 8) {
					final PackedDate dt = DateFormatter.parseDate(code, null);
					// A duplicate empties the list, so only the dates stored after the last
					// duplicate remain.
					if (store.contains(dt)) {
						// revert on duplicates
						store.clear();
					}
					store.add(dt);
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
  }
}
