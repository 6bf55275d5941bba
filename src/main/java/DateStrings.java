/*
 * Turns PackedDate values and day/month/year numbers into localized text. Weekday, month and short
 * month names are looked up once through LocalizedStrings when the class loads. The format methods
 * index these arrays by the 0-based numbers PackedDate returns and fill the DATE_FORMAT,
 * DAY_MONTH_FORMAT and MONTH_YEAR_FORMAT patterns through formatPlaceholders. formatTime reuses
 * one shared PackedDate under a lock instead of allocating one per call.
 */
import java.util.HashMap;

public final class DateStrings {
	private static LocalizedStrings messages = LocalizedStrings.getInstance();
	private static String[] shortMonthNames;
	/**
	 * Maps each lower-cased short month name to its 0-based month index, so the January short name
	 * maps to 0.
	 */
	private static HashMap monthIndexByName;
	public static String[] monthNames;
	private static String[] weekdayNames;
	/**
	 * Shared by every formatTime call, which synchronizes on this object itself.
	 */
	private static PackedDate scratchTime;

	static {
		int startYear = (new PackedDate()).getYear() - 19;
		int endYear = (new PackedDate()).getYear();
		String[] years = new String[endYear - startYear + 1];

		for(int i = 0; i < years.length; ++i) {
			years[i] = Integer.toString(startYear + i);
		}

		String[] days = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31" };
		// Must exist before initNames runs, because initNames fills it.
		monthIndexByName = new HashMap();
		initNames();
		scratchTime = new PackedDate();
	}

	private static void initNames() {
		weekdayNames = new String[] {
				messages.lookup(IntConstants.WEEKDAY_SUNDAY),
				messages.lookup(IntConstants.WEEKDAY_MONDAY),
				messages.lookup(IntConstants.WEEKDAY_TUESDAY),
				messages.lookup(IntConstants.WEEKDAY_WEDNESDAY),
				messages.lookup(IntConstants.WEEKDAY_THURSDAY),
				messages.lookup(IntConstants.WEEKDAY_FRIDAY),
				messages.lookup(IntConstants.WEEKDAY_SATURDAY)
		};
		monthNames = new String[] {
				messages.lookup(IntConstants.MONTH_JANUARY),
				messages.lookup(IntConstants.MONTH_FEBRUARY),
				messages.lookup(IntConstants.MONTH_MARCH),
				messages.lookup(IntConstants.MONTH_APRIL),
				messages.lookup(IntConstants.MONTH_MAY),
				messages.lookup(IntConstants.MONTH_JUNE),
				messages.lookup(IntConstants.MONTH_JULY),
				messages.lookup(IntConstants.MONTH_AUGUST),
				messages.lookup(IntConstants.MONTH_SEPTEMBER),
				messages.lookup(IntConstants.MONTH_OCTOBER),
				messages.lookup(IntConstants.MONTH_NOVEMBER),
				messages.lookup(IntConstants.MONTH_DECEMBER) };
		shortMonthNames = new String[] {
				messages.lookup(IntConstants.MONTH_SHORT_JAN),
				messages.lookup(IntConstants.MONTH_SHORT_FEB),
				messages.lookup(IntConstants.MONTH_SHORT_MAR),
				messages.lookup(IntConstants.MONTH_SHORT_APR),
				messages.lookup(IntConstants.MONTH_SHORT_MAY),
				messages.lookup(IntConstants.MONTH_SHORT_JUN),
				messages.lookup(IntConstants.MONTH_SHORT_JUL),
				messages.lookup(IntConstants.MONTH_SHORT_AUG),
				messages.lookup(IntConstants.MONTH_SHORT_SEP),
				messages.lookup(IntConstants.MONTH_SHORT_OCT),
				messages.lookup(IntConstants.MONTH_SHORT_NOV),
				messages.lookup(IntConstants.MONTH_SHORT_DEC) };

		// Keys are lower-cased, so a lookup must lower-case its query to match.
		for(int i = 0; i < shortMonthNames.length; ++i) {
			monthIndexByName.put(shortMonthNames[i].toLowerCase(), i);
		}

	}

	public static String formatTime(long time, boolean withWeekday, boolean longMonthName) {
		// The lock stops a second thread from resetting the shared date between setTimeMillis and
		// formatting, which would mix two times in one string.
		synchronized(scratchTime) {
			scratchTime.setTimeMillis(time);
			return formatDateTime(scratchTime, withWeekday, longMonthName);
		}
	}

	public static String formatDateTime(PackedDate time, boolean withWeekday, boolean longMonthName) {
		if(time == null) {
			return "-";
		} else {
			// getYearOffset is added to 1900 to form the full year, which is passed on as text.
			StringBuilder sb = new StringBuilder(formatDate(time.getDay(), time.getMonth(), time.getYearOffset() + 1900, longMonthName));
			if(withWeekday) {
				// weekdayNames runs from Sunday to Saturday, so getWeekdayIndex must give 0 for
				// Sunday through 6 for Saturday.
				sb.append(", ").append(weekdayNames[time.getWeekdayIndex()]);
			}

			return sb.toString();
		}
	}

	public static String formatDate(int day, int month, int year, boolean longMonthName) {
		// month indexes the name arrays directly, so it must run from 0 for January to 11; any
		// other value throws ArrayIndexOutOfBoundsException.
		return messages.formatPlaceholders(IntConstants.DATE_FORMAT, Integer.toString(day), longMonthName ? monthNames[month] : shortMonthNames[month], Integer.toString(year));
	}

	public static String formatDayAndMonth(int day, int month, boolean longMonthName) {
		// Only two values are filled in; the third placeholder argument is null.
		return messages.formatPlaceholders(IntConstants.DAY_MONTH_FORMAT, Integer.toString(day), longMonthName ? monthNames[month] : shortMonthNames[month], null);
	}

	public static String formatTimeOffset(PackedDate time, int minutesOffset) {
		if(time == null) {
			return "?";
		} else {
			int hours = time.getHour();
			// Carries once into the hour: minute 50 with an offset of 20 gives 70, so the hour
			// goes up by one and minutes become 10.
			int minutes = time.getMinute() + minutesOffset;
			if(minutes >= 60) {
				++hours;
				minutes -= 60;
			}

			String dateStr = formatDayAndMonth(time.getDay(), time.getMonth(), true);
			// Hours under 10 get " 0" and others a single space, and minutes are zero-padded, so
			// hour 9 and minute 5 end in "@ 09:05".
			return dateStr + "@" + (hours < 10 ? " 0" : " ") + hours + ":" + (minutes < 10 ? "0" : "") + minutes;
		}
	}

	public static String formatFullDate(PackedDate time) {
		// Unlike formatDateTime there is no null check, so a null time throws
		// NullPointerException; the month is always the long name.
		return time.getDay() + " " + monthNames[time.getMonth()] + "@" + DateFormatter.formatTime(time, true);
	}

	public static String formatMonthYear(PackedDate time) {
		return messages.formatPlaceholders(IntConstants.MONTH_YEAR_FORMAT, monthNames[time.getMonth()], Integer.toString(time.getYearOffset() + 1900), null);
	}
}
