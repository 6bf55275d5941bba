import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The date arithmetic of PackedDate and TimeRanges and the trading-session rules of TradingSession
 * (which minute of the session a time is, and back), worked out by hand.
 */
public class DataDateTest {

	private static final long MINUTE = 60000L;
	private static final long DAY = 86400000L;
	/** 2026-12-10 00:00 GMT, a Thursday. */
	private static final long DEC_10 = 1796860800000L;

	@Test
	public void packedDateKeepsTheCalendarFields() {
		PackedDate d = new PackedDate(DEC_10 + 14 * 60 * MINUTE + 5 * MINUTE + 7000L + 250L);
		assertEquals(2026, d.getYear());
		assertEquals(126, d.getYearOffset());
		assertEquals(11, d.getMonth());
		assertEquals(10, d.getDay());
		assertEquals(14, d.getHour());
		assertEquals(5, d.getMinute());
		assertEquals(7, d.getSecond());
		assertEquals(4, d.getWeekdayIndex()); // Sunday 0 .. Saturday 6
		assertEquals(5, d.dayOfWeek(0));      // java.util.Calendar.THURSDAY
	}

	@Test
	public void setDateGivesMidnightAndSetDateTimeWholeSeconds() {
		PackedDate d = new PackedDate(DEC_10 + 13 * 60 * MINUTE + 999L);
		d.setDate(d.getYearOffset(), d.getMonth(), d.getDay());
		assertEquals(DEC_10, d.getTimeMillis());
		assertEquals(DEC_10, new PackedDate(126, 11, 10).getTimeMillis());
		d.setDateTime(126, 11, 10, 9, 30, 0);
		assertEquals(DEC_10 + (9 * 60 + 30) * MINUTE, d.getTimeMillis());
		// fields past their range roll over: Dec 32 is Jan 1, 25:70 is 02:10 next day
		d.setDate(126, 11, 32);
		assertEquals(2027, d.getYear());
		assertEquals(0, d.getMonth());
		assertEquals(1, d.getDay());
		d.setDateTime(126, 11, 10, 25, 70, 0);
		assertEquals(DEC_10 + DAY + 130 * MINUTE, d.getTimeMillis());
		try {
			d.setDate(2026, 11, 10);
			fail("the year is counted from 1900");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void dayArithmetic() {
		PackedDate d = new PackedDate(DEC_10 + 10 * 60 * MINUTE);
		d.addDays(0, 25);                     // across the year end
		assertEquals(DEC_10 + 25 * DAY + 10 * 60 * MINUTE, d.getTimeMillis());
		assertEquals(2027, d.getYear());
		assertEquals(4, d.getDay());
		d.truncateToDay();
		assertEquals(DEC_10 + 25 * DAY, d.getTimeMillis());
		d.setToFirstOfMonth(0);
		assertEquals(DEC_10 + 22 * DAY, d.getTimeMillis()); // 2027-01-01
		assertTrue(d.isAfter(new PackedDate(DEC_10)));
		assertTrue(new PackedDate(DEC_10).isBefore(d));
		assertEquals(0, new PackedDate(DEC_10).compareTo(new PackedDate(DEC_10)));
		assertEquals(-1, new PackedDate(DEC_10).compareTo(d));
	}

	@Test
	public void weeksStartOnMondayAndMonthsOnTheFirst() {
		PackedDate thursday = new PackedDate(DEC_10 + 15 * 60 * MINUTE);
		assertEquals(DEC_10 - 3 * DAY, TimeRanges.shiftedBy(thursday, 3));      // Monday Dec 7
		PackedDate sunday = new PackedDate(DEC_10 + 3 * DAY);
		assertEquals(DEC_10 + 4 * DAY, TimeRanges.shiftedBy(sunday, 3));        // a Sunday goes with the next week
		assertEquals(DEC_10 - 9 * DAY, TimeRanges.startOfMonth(thursday));         // Dec 1
		assertEquals(DEC_10, TimeRanges.startOfDay(thursday));
	}

	/** SGX (exchange 0): 9:00 to 17:00, lunch break 12:30 to 14:00 (trading minutes 0..390). */
	@Test
	public void sessionMinutesSkipTheLunchBreak() {
		TradingSession s = new TradingSession(0);
		assertEquals(390, s.getSessionLength());
		assertEquals(0, s.toTradingMinutes(9 * 60));
		assertEquals(209, s.toTradingMinutes(12 * 60 + 29));
		assertEquals(210, s.toTradingMinutes(13 * 60));        // in the break: its first minute
		assertEquals(211, s.toTradingMinutes(14 * 60 + 1));
		assertEquals(390, s.toTradingMinutes(18 * 60));        // after the close: the close
		assertEquals(10 * 60 + 40, s.fromTradingMinutes(100));
		assertEquals(14 * 60 + 1, s.fromTradingMinutes(211));
		assertEquals(-1, s.fromTradingMinutes(-1));

		PackedDate day = new PackedDate(DEC_10);
		assertEquals(DEC_10 + (14 * 60 + 1) * MINUTE, s.advance(day, 211, 1));
		assertEquals(DEC_10 + (9 * 60 + 15) * MINUTE, s.advance(day, 3, 5));
		assertEquals(-1, s.minutesSinceOpen(new PackedDate(DEC_10 + (8 * 60 + 59) * MINUTE)));
		assertEquals(211, s.minutesSinceOpen(new PackedDate(DEC_10 + (14 * 60 + 1) * MINUTE)));
		assertEquals(211, s.minuteOfDayAt(DEC_10 + (14 * 60 + 1) * MINUTE));
	}

	@Test
	public void hourlyBarsSkipTheLunchHour() {
		TradingSession s = new TradingSession(0);
		PackedDate day = new PackedDate(DEC_10);
		assertEquals(DEC_10 + 12 * 60 * MINUTE, s.advance(day, 3, 60));
		assertEquals(DEC_10 + 14 * 60 * MINUTE, s.advance(day, 4, 60)); // 13:00 is lunch
		assertEquals(3, s.sessionIndexAt(new PackedDate(DEC_10 + (13 * 60 + 30) * MINUTE), 60));
		assertEquals(4, s.sessionIndexAt(new PackedDate(DEC_10 + (14 * 60 + 30) * MINUTE), 60));
		assertEquals(7, s.sessionIndexAt(new PackedDate(DEC_10 + 17 * 60 * MINUTE), 60));
		assertEquals(8, s.getPeriodCount(60));   // 9, 10, 11, 12, 14, 15, 16 and the 17:00 close
		assertEquals(391, s.getPeriodCount(1));
		assertEquals(78, s.getPeriodCount(5));
		assertEquals(4, s.sessionIndexOfMinute(211));
	}
}
