import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;

/**
 * A symbol's bars as the quote server's replies make them: daily bars read per year and merged into
 * weeks and months, today's minutes read into intraday bars and into the pending daily bar, and a
 * live update of the last minute merged into the last bars. Values worked out by hand.
 */
public class DataSeriesTest {

	private static final long DAY = 86400000L;
	/** 2026-12-07 00:00 GMT, a Monday. */
	private static final long DEC_7 = 1796601600000L;

	private static LineReader reply(String text) {
		return new LineReader(new ByteArrayInputStream(text.getBytes()));
	}

	private static IndexEntry entry(String key, int market) {
		IndexEntry e = new IndexEntry();
		e.key = key;
		e.name = key + " Corp";
		e.type = market;
		return e;
	}

	/** Open, high, low, close and volume of bar i of a scale, as the chart reads them. */
	private static void assertBar(DataView v, int scale, int i, double o, double h, double l, double c, long vol) {
		assertEquals(o, v.getOpens(scale)[i], 1e-6);
		assertEquals(h, v.getHighs(scale)[i], 1e-6);
		assertEquals(l, v.getLows(scale)[i], 1e-6);
		assertEquals(c, v.getValues(scale)[i], 1e-6);
		assertEquals(vol, v.getVolumes(scale)[i]);
	}

	@Test
	public void dailyReplyIsReadIntoBars() throws Throwable {
		PriceSeries year = new PriceSeries(reply(
				"0105,10.5,11,10.2,10.8,1200\n"
				+ "\n"
				+ "0106,?,0,0,11.5,900\n"       // missing open/high/low take the close
				+ "0106,1,1,1,1,1\n"            // not after the day before: skipped
				+ "0107,11,11.2,11.4,11.3,700\n"), // low above close and open: set to the lower one
				2026, 3);
		assertEquals(3, year.size());
		assertEquals(DEC_7 - 336 * DAY, year.bars[0].getTimeMillis()); // 2026-01-05
		assertEquals(DEC_7 - 334 * DAY, year.bars[2].getTimeMillis()); // 2026-01-07
		assertEquals(10.2, year.lows[0], 1e-6);
		assertEquals(10.8, year.closes[0], 1e-6);
		assertEquals(1200L, year.volumes[0]);
		assertEquals(11.5, year.opens[1], 1e-6);
		assertEquals(11.5, year.highs[1], 1e-6);
		assertEquals(11.5, year.lows[1], 1e-6);
		assertEquals(11.0, year.lows[2], 1e-6);
		assertEquals(11.3, year.highs[2], 1e-6);
		assertTrue(new PriceSeries(reply(""), 2026, 3).isEmpty());
	}

	@Test
	public void malformedDailyLineIsAnError() throws Throwable {
		try {
			new PriceSeries(reply("0105,10.5,11,10.2\n0106,1,2,3,4,5\n"), 2026, 3);
			fail("a line without volume");
		} catch (IOException expected) {
			assertTrue(expected.getMessage().indexOf("0105,10.5,11,10.2") >= 0);
		}
	}

	@Test
	public void dailyBarsMergeIntoWeeksAndMonths() throws Throwable {
		PriceSeries2 series = new PriceSeries2(entry("DWM", 3), (byte) 0);
		series.addBlock(new PriceSeries(reply(
				"1127,9,10,8,9.5,100\n"       // Fri, week of Nov 23
				+ "1130,9.5,12,9,11,200\n"    // Mon, week of Nov 30, last day of November
				+ "1201,11,11.5,7,8,300\n"    // Tue, same week, December
				+ "1207,8,9,7.5,8.5,400\n"),  // Mon, next week
				2026, 3));
		assertTrue(series.rebuild());
		DataView view = new DataView(series);

		assertEquals(4, view.getCount(2));
		assertEquals(DEC_7, view.getLastPoint(2).getTimeMillis());
		assertEquals(DEC_7, series.getLatestPoint().getTimeMillis());
		assertBar(view, 2, 2, 11, 11.5, 7, 8, 300);

		// weeks: [Nov 27] [Nov 30, Dec 1] [Dec 7]
		assertEquals(3, view.getCount(1));
		assertEquals(DEC_7 - 14 * DAY, view.getPoints(1)[0].getTimeMillis()); // Monday Nov 23
		// first open, highest high, lowest low, last close, volume summed
		assertBar(view, 1, 1, 9.5, 12, 7, 8, 500);

		// months: [Nov 27, Nov 30] [Dec 1, Dec 7]
		assertEquals(2, view.getCount(0));
		assertEquals(DEC_7 - 6 * DAY, view.getPoints(0)[1].getTimeMillis()); // Dec 1
		assertBar(view, 0, 0, 9, 12, 8, 11, 300);
		assertBar(view, 0, 1, 11, 11.5, 7, 8.5, 700);

		// bars between Nov 30 and Dec 7, and which has the lowest low
		assertEquals(1, view.indexOfHighestValue(2, DEC_7 - 7 * DAY, DEC_7));
		assertEquals(2, series.indexOfLowestLow(2, DEC_7 - 7 * DAY, DEC_7));
	}

	@Test
	public void yearsWithAGapAreNotJoined() throws Throwable {
		PriceSeries2 series = new PriceSeries2(entry("GAP", 3), (byte) 0);
		series.addBlock(new PriceSeries(reply("0105,1,1,1,1,1\n"), 2024, 3));
		series.addBlock(new PriceSeries(reply("0105,1,1,1,1,1\n"), 2026, 3));
		assertFalse(series.rebuild());
	}

	@Test
	public void todaysBarFitsWhenAnEarlierYearFillsTheArrays() throws Throwable {
		IndexEntry e = entry("FULL", 3);
		SubscriptionKey.create(e);
		PriceSeries2 series = new PriceSeries2(e, (byte) 0);
		series.addBlock(new PriceSeries(reply("0105,18,19,17,18.5,1000\n0106,18,19,17,18,900\n0107,18,19,17,18,800\n"), 2026, 3));
		assertTrue(series.rebuild()); // room for 5 bars
		series.addBlock(new PriceSeries(reply("1230,17,18,16,17.5,900\n1231,17.5,18,17,18,800\n"), 2025, 3));
		DataStatus.applyMinuteData("FULL,3,min,0,20261210,0:20:20.5:19.8:20.2:100");
		assertEquals(6, series.getSize(2));
		assertEquals(20.2, series.getValues(2)[5], 1e-6);
	}

	@Test
	public void minuteReplyMakesIntradayBarsAndTodaysBar() throws Throwable {
		IndexEntry e = entry("MIN", 3);
		SubscriptionKey.create(e);
		PriceSeries2 series = new PriceSeries2(e, (byte) 0);
		series.addBlock(new PriceSeries(reply("1207,18,19,17,18.5,1000\n1209,18.5,20,18,19.5,2000\n"), 2026, 3));
		assertTrue(series.rebuild());

		// Thursday Dec 10, NASDAQ opens 9:30: minutes 0..6
		DataStatus.applyMinuteData("MIN,3,min,0,20261210,0:20:20.5:19.8:20.2:100,1:20.2:20.6:20.1:20.4:50,"
				+ "2:20.4:20.4:20:20.1:10,3:20.1:20.2:20:20.2:10,4:20.2:20.3:20.2:20.3:10,"
				+ "5:20.3:20.8:20.3:20.7:30,6:20.7:20.7:20.5:20.6:40");
		assertTrue(DataStatus.isReady(e) && !DataStatus.isReadyAt(e, -1));

		DataView view = new DataView(null);
		view.setSource(series);
		long open = DEC_7 + 3 * DAY + (9 * 60 + 30) * 60000L;
		// 1-minute bars
		assertEquals(7, view.getCount(4));
		assertEquals(open, view.getPoints(4)[0].getTimeMillis());
		assertEquals(open + 6 * 60000L, view.getLastPoint(4).getTimeMillis());
		assertEquals(20.4, view.getValues(4)[1], 1e-6);
		// 5-minute bars: minutes 0-4 and 5-6
		assertEquals(2, view.getCount(5));
		assertEquals(open + 5 * 60000L, view.getPoints(5)[1].getTimeMillis());
		assertBar(view, 5, 0, 20, 20.6, 19.8, 20.3, 180);

		// today's bar is appended to the daily bars as the pending one
		assertTrue(series.hasPendingGap());
		assertEquals(3, series.getSize(2));
		assertEquals(2, view.getCount(2));              // left out while not includePending
		view.includePending = true;
		assertEquals(3, view.getCount(2));
		assertEquals(DEC_7 + 3 * DAY, view.getLastPoint(2).getTimeMillis());
		assertBar(view, 2, 2, 20, 20.8, 19.8, 20.6, 250);
		// and into this week's bar (Dec 7, 9, 10)
		assertEquals(1, view.getCount(1));
		assertEquals(20.8, view.getHighs(1)[0], 1e-6);
	}

	@Test
	public void liveUpdateOfTheLastMinuteMergesIntoTheLastBars() throws Throwable {
		IndexEntry e = entry("LIVE", 3);
		SubscriptionKey.create(e);
		PriceSeries2 series = new PriceSeries2(e, (byte) 0);
		series.addBlock(new PriceSeries(reply("1209,18.5,20,18,19.5,2000\n"), 2026, 3));
		DataStatus.applyMinuteData("LIVE,3,min,0,20261210,0:20:20.5:19.8:20.2:100,1:20.2:20.6:20.1:20.4:50");
		DataView view = new DataView(null);
		view.setSource(series);
		view.includePending = true;
		assertEquals(20.4, view.getValues(2)[1], 1e-6);

		// minute 1 again with more trades, and minute 2
		DataStatus.applyMinuteData("LIVE,3,min,0,20261210,1:20.2:21.5:20.1:21.2:90,2:21.2:21.3:19.5:19.6:5");
		assertEquals(3, view.getCount(4));
		assertEquals(21.2, view.getValues(4)[1], 1e-6);
		assertEquals(1, view.getCount(5));
		assertBar(view, 5, 0, 20, 21.5, 19.5, 19.6, 195);
		// the pending daily bar follows
		assertEquals(2, view.getCount(2));
		assertBar(view, 2, 1, 20, 21.5, 19.5, 19.6, 195);

		// a volume for minute 4: minute 3 is filled with the last price
		MinutelyStockData today = SubscriptionRegistry.subscribe(e);
		today.setMinuteData(4, 60);
		today.refresh();
		assertEquals(5, view.getCount(4));
		assertEquals(255L, view.getVolumes(2)[1]);
	}

	@Test
	public void minuteRepliesOfEarlierDaysJoinInAnyOrder() throws Throwable {
		IndexEntry e = entry("DAYS", 3);
		SubscriptionKey.create(e);
		DataView view = new DataView(new PriceSeries2(e, (byte) 0));
		DataStatus.applyMinuteData("DAYS,3,min,-1,20261209,0:19:19:19:19:10");
		DataStatus.applyMinuteData("DAYS,3,min,0,20261210,0:20:20:20:20:10");
		DataStatus.applyMinuteData("DAYS,3,min,-3,20261207,0:0:0:0:0:0,1:17:17:17:17:10"); // no trade at 9:30
		DataStatus.applyMinuteData("DAYS,3,min,-2,20261208,0:18:18:18:18:10");
		assertEquals(4, view.getCount(4));
		assertEquals(DEC_7 + (9 * 60 + 31) * 60000L, view.getPoints(4)[0].getTimeMillis());
		assertEquals(18, view.getValues(4)[1], 1e-6);
		// another minute of Dec 9 leaves the bars as they are
		DataStatus.applyMinuteData("DAYS,3,min,-1,20261209,1:19.5:19.5:19.5:19.5:10");
		assertEquals(4, view.getCount(4));
		assertEquals(DEC_7 + 3 * DAY + (9 * 60 + 30) * 60000L, view.getLastPoint(4).getTimeMillis());
	}

	@Test
	public void tickReplyFillsTheTickSeries() throws Throwable {
		IndexEntry e = entry("TCK", 3);
		SubscriptionKey.createTagged(e, null);
		PriceSeries2 series = new PriceSeries2(e, (byte) 0);
		long t = DEC_7 + 3 * DAY + (9 * 60 + 30) * 60000L;
		DataStatus.applyMinuteData("TCK,3,tick,0:" + t + ":20.1:300,1:" + t + ":20.2:100,2:" + (t + 5000) + ":20:200");
		assertFalse(DataStatus.isExhausted(e));
		assertEquals(3, series.getSize(3));
		// ticks in the same millisecond are spread one millisecond apart
		assertEquals(t + 1, series.getPoints(3)[1].getTimeMillis());
		assertEquals(t + 5000, series.getPoints(3)[2].getTimeMillis());
		assertEquals(20.2, series.getValues(3)[1], 1e-6);
		assertEquals(200L, series.getVolumes(3)[2]);
		DataStatus.applyMinuteData("TCK,3,tick,3:" + (t + 6000) + ":20.3:50,end");
		assertTrue(DataStatus.isExhausted(e));
		assertEquals(4, series.getSize(3));
		assertEquals(20.3, series.getValues(3)[3], 1e-6);

		// tick 600 before the ticks between: they are left out until they come
		DataStatus.applyMinuteData("TCK,3,tick,600:" + (t + 9000) + ":21:10");
		assertEquals(5, series.getSize(3));
		String between = "TCK,3,tick";
		for (int i = 4; i < 600; i++) {
			between += "," + i + ":" + (t + 8000) + ":20.5:1";
		}
		DataStatus.applyMinuteData(between);
		assertEquals(601, series.getSize(3));
		assertEquals(20.5, series.getValues(3)[550], 1e-6);
	}

	@Test
	public void removingAnEventTakesOutThatOneOnly() {
		EventSeries events = new EventSeries(0);
		events.addEvent(new Event2(1, 0, "2026-12-07", "2", "0", "split", 128, 0), true);
		events.addEvent(new Event2(2, 0, "2026-12-07", "1", "0.5", "dividend", 128, 0), true);
		events.removeEvent(new Event2(1, 0, new String("2026-12-07"), "2", "0", "split", 128, 0));
		assertEquals(DEC_7, events.lastResult());
		assertEquals("dividend", events.resultDescription());
		assertEquals(0L, events.previousResult());
	}

	@Test
	public void instrumentLineWithoutSortOrderIsRead() {
		IndexEntry e = IndexEntry.parseLine("MSFT.O#MSFT#Microsoft#MSFT.O#MSFT#1#n");
		assertEquals("n", e.extra);
		assertTrue(e.sortIndex < 0);
	}
}
