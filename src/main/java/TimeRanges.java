/**
 * Maps period type codes 0 to 9 to localized labels, suffixes and bar minutes, and performs date
 * arithmetic on one shared PackedDate. Each date method locks that instance, writes a time or date
 * into it and reads the resulting milliseconds back. The lock keeps concurrent callers from mixing
 * these steps.
 */
public final class TimeRanges {
	/**
	 * Indexed by type: 0 and 1 carry a localized period name, 2 and 3 are empty, and 4 to 8 name
	 * their minute size.
	 */
	private static final String[] periodSuffixes = {
		" (" + LocalizedStrings.getText(IntConstants.MONTHLY_PERIOD_NAME) + ")", " (" + LocalizedStrings.getText(IntConstants.WEEKLY_PERIOD_NAME) + ")", "", "", 
		" (1-min)", " (5-min)", " (10-min)", " (15-min)", " (30-min)", "" };
	private static final String[] typeLabels = { LocalizedStrings.getText(IntConstants.MONTHLY_LABEL), 
		LocalizedStrings.getText(IntConstants.WEEKLY_LABEL), LocalizedStrings.getText(IntConstants.DAILY_LABEL),
		LocalizedStrings.getText(IntConstants.TICK_LABEL), 
		LocalizedStrings.getText(IntConstants.ONE_MINUTE_LABEL), LocalizedStrings.getText(IntConstants.FIVE_MINUTE_LABEL),
		LocalizedStrings.getText(IntConstants.TEN_MINUTE_LABEL), LocalizedStrings.getText(IntConstants.FIFTEEN_MINUTE_LABEL),
		LocalizedStrings.getText(IntConstants.THIRTY_MINUTE_LABEL), LocalizedStrings.getText(IntConstants.SIXTY_MINUTE_LABEL) };
	/**
	 * Minute sizes for types 4 to 9, offset by 4.
	 */
	private static final int[] periodMinutes = {
		1, 5, 10, 15, 30, 60 
	};
	/**
	 * Only types 0, 1, 2 and 9 have short labels; the rest are empty.
	 */
	public static final String[] shortLabels = { LocalizedStrings.getText(IntConstants.MONTH_SHORT_LABEL), 
		LocalizedStrings.getText(IntConstants.WEEK_SHORT_LABEL), LocalizedStrings.getText(IntConstants.DAY_SHORT_LABEL),
		"", "", "", "", "", "", LocalizedStrings.getText(IntConstants.SIXTY_MINUTE_SHORT_LABEL) };
	
	private static final String[] timeLabels = { LocalizedStrings.getText(IntConstants.MONTH_TIME_LABEL), 
		LocalizedStrings.getText(IntConstants.WEEK_TIME_LABEL), LocalizedStrings.getText(IntConstants.DAY_TIME_LABEL),
		"", "", "", "", "", "", "" };
		
	/**
	 * Types below 4 other than 0 and 1, negatives included, return empty text without reading the
	 * table; types above 9 throw ArrayIndexOutOfBoundsException.
	 */
	public static final String periodSuffix(int aType) {
		switch (aType) {
		case 0:
		case 1:
			return periodSuffixes[aType];
			
		default:
			if (aType < 4) {
				return "";
				
			} else {
				return periodSuffixes[aType];
				
			}
		}
	}
	
	public static final int minutesAt(int aType) {
		// Valid only for types 4 to 9: type 7 reads index 3, giving 15, and any other type throws
		// ArrayIndexOutOfBoundsException.
		return periodMinutes[aType - 4];
	}
	
	private static PackedDate cache = new PackedDate();
	
	private static long dayStart(PackedDate aTime, int aValue) {
		synchronized (cache) {
			// Builds the date from only the year offset, month and day of the given value.
			cache.setDate(aTime.getYearOffset(), aTime.getMonth(), aTime.getDay());
			return cache.getTimeMillis();
		}
	}
	
	private static long dayStart(long aTime, int aValue) {
		synchronized (cache) {
			cache.setTimeMillis(aTime);
			// Setting the time first and then rewriting the date from its own fields keeps only
			// the calendar day's parts.
			cache.setDate(cache.getYearOffset(), cache.getMonth(), cache.getDay());
			return cache.getTimeMillis();
		}
	}
	
	public static long startOfDay(long aTime) {
		return dayStart(aTime, 0);
	}
	
	public static long startOfDay(PackedDate aTime) {
		return dayStart(aTime, 0);
	}
	
	public static long startOfMonth(PackedDate aTime) {
		synchronized (cache) {
			cache.setDate(aTime.getYearOffset(), aTime.getMonth(), 1);
			return cache.getTimeMillis();
		}
	}
	
	public static long startOfMonth(long aTime) {
		synchronized (cache) {
			cache.setTimeMillis(aTime);
			cache.setToFirstOfMonth(1);
			return cache.getTimeMillis();
		}
	}
	
	public static long shiftedBy(PackedDate aTime, int anExchange) {
		// The day count comes from TradingHours.dayOffset for the exchange.
		return shiftedByDays(aTime, TradingHours.dayOffset(anExchange));
	}
	
	public static long shiftedByDays(PackedDate aTime, int aDayCount) {
		synchronized (cache) {
			// Subtracting the weekday index moves back to weekday 0 before the day count is added:
			// day 10 on weekday 3 with a count of 1 gives day 8. The resulting day number is
			// passed to setDate unadjusted.
			cache.setDate(aTime.getYearOffset(), aTime.getMonth(), aTime.getDay() + aDayCount - aTime.getWeekdayIndex());
			return cache.getTimeMillis();
		}
	}
	
	public static long shiftedTime(long aTime, int aDayCount) {
		synchronized (cache) {
			cache.setTimeMillis(aTime);
			cache.setDate(cache.getYearOffset(), cache.getMonth(), cache.getDay() + aDayCount - cache.getWeekdayIndex());
			return cache.getTimeMillis();
		}
	}
	
	public static long previousWeek(long aTime, int aUnit) {
		synchronized (cache) {
			cache.setTimeMillis(aTime);
			// Goes seven calendar days back, handing the day number to setDate unadjusted.
			cache.setDate(cache.getYearOffset(), cache.getMonth(), cache.getDay() - 7);
			return cache.getTimeMillis();
		}
	}
	
	public static long previousMonth(long aTime, int aUnit) {
		synchronized (cache) {
			cache.setTimeMillis(aTime);
			// Takes the month minus one with the same day; month 0, or a day missing in the
			// earlier month, is passed to setDate as is.
			cache.setDate(cache.getYearOffset(), cache.getMonth() - 1, cache.getDay());
			return cache.getTimeMillis();
		}
	}
}
