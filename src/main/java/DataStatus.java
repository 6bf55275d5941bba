import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Applies the minute and tick data the quote server sends for a subscription (what follows
 * "OK:channel," in a stream_request.jsp reply) and keeps, per instrument, which trading days'
 * minutes have come in and whether its ticks are all in.
 * <pre>
 * minutes: key,market,min,tdayOffset,yyyymmdd{,minute:open:high:low:close:volume}
 * ticks:   key,market,tick{,index:time:price:volume}[,end]
 * </pre>
 * The minute is the trading minute counted from the open, the tick time is in epoch millis.
 */
final class DataStatus {

	// instrument -> Vector of the day offsets (Integer) whose minutes came in
	private static final Hashtable loadedDays = new Hashtable();

	// instruments whose ticks are all in
	private static final Vector exhausted = new Vector();

	/** Have today's minutes come in? */
	static boolean isReady(IndexEntry key) {
		return isReadyAt(key, 0);
	}

	/** Have the minutes of the trading day tdayOffset days back (0 or negative) come in? */
	static synchronized boolean isReadyAt(IndexEntry key, int tdayOffset) {
		Vector days = (Vector) loadedDays.get(key);
		return days != null && days.contains(new Integer(tdayOffset));
	}

	/** Have all the instrument's ticks come in? */
	static synchronized boolean isExhausted(IndexEntry key) {
		return exhausted.contains(key);
	}

	static synchronized void applyMinuteData(String data) {
		StringTokenizer fields = new StringTokenizer(data.trim(), ",");
		String name = fields.nextToken() + "," + fields.nextToken() + "," + fields.nextToken();
		SubscriptionKey subscription = SubscriptionKey.find(name);
		if (subscription == null) {
			new Throwable("not subscribed: " + data).printStackTrace();
			return;
		}
		IndexEntry item = subscription.item;
		DataSource record = SubscriptionRegistry.lookupRecord(subscription);
		if (SubscriptionKey.isTick(name)) {
			TickStockData ticks = (TickStockData) record;
			if (ticks == null) {
				ticks = new TickStockData(item);
				SubscriptionRegistry.bind(subscription, ticks);
			}
			while (fields.hasMoreTokens()) {
				String tick = fields.nextToken();
				if (tick.equals("end")) {
					exhausted.addElement(item);
					break;
				}
				StringTokenizer values = new StringTokenizer(tick, ":");
				int index = Integer.parseInt(values.nextToken());
				long time = Long.parseLong(values.nextToken());
				double price = Double.parseDouble(values.nextToken());
				ticks.setTick(index, time, price, Long.parseLong(values.nextToken()));
			}
			if (record == null) {
				SeriesCache2.forKey(item).attachSeries(ticks);
			} else {
				ticks.refresh();
			}
			return;
		}
		int tdayOffset = Integer.parseInt(fields.nextToken());
		PackedDate date = DateFormatter.parseDate(fields.nextToken(), null);
		if (record != null && tdayOffset == 0 && !((MinutelyStockData) record).isInitialized()) {
			// subscribed before the market's trading dates came in: the reply dates it
			((MinutelyStockData) record).bindCalendar(date, tdayOffset);
		}
		MinutelyStockData day = MinutelyStockData.getOrCreate(date, tdayOffset, item);
		while (fields.hasMoreTokens()) {
			StringTokenizer values = new StringTokenizer(fields.nextToken(), ":");
			int minute = Integer.parseInt(values.nextToken());
			float open = Float.parseFloat(values.nextToken());
			float high = Float.parseFloat(values.nextToken());
			float low = Float.parseFloat(values.nextToken());
			float close = Float.parseFloat(values.nextToken());
			day.setMinute(minute, open, high, low, close, Long.parseLong(values.nextToken()), false);
		}
		Vector days = (Vector) loadedDays.get(item);
		if (days == null) {
			loadedDays.put(item, days = new Vector());
		}
		if (!days.contains(new Integer(tdayOffset))) {
			days.addElement(new Integer(tdayOffset));
		}
		if (record == null) {
			SubscriptionRegistry.bind(subscription, day);
			SeriesCache2.forKey(item).attachTradingSeries(day);
		} else {
			if (day != record && day.getLaterDay() == null && day.getEarlierDay() == null) {
				// a day after the chain's latest: getOrCreate left it unlinked
				SubscriptionRegistry.bind(subscription, ((MinutelyStockData) record).merge(day));
			}
			day.refresh();
		}
	}
}
