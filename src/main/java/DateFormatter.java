/**
 * Writes dates and times as text (year-month-day, 24-hour clock, GMT like {@link PackedDate})
 * and reads the date codes the server sends.
 */
public final class DateFormatter {

	/**
	 * Formats a date as year, month and day, joined by a separator ("2009-03-05", "20090305").
	 *
	 * @param date the date
	 * @param separator the text between the fields
	 * @return the date text
	 */
	public static String formatDate(final PackedDate date, final String separator) {
		final StringBuffer buffer = new StringBuffer();
		buffer.append(date.getYear()).append(separator);
		appendTwoDigits(buffer, date.getMonth() + 1).append(separator);
		return appendTwoDigits(buffer, date.getDay()).toString();
	}

	/**
	 * Formats the time of day of a date ("09:30:00", or "09:30" without seconds).
	 *
	 * @param date the date
	 * @param withSeconds true to write the seconds
	 * @return the time text
	 */
	public static String formatTime(final PackedDate date, final boolean withSeconds) {
		return format(date.getHour() * 10000 + date.getMinute() * 100 + date.getSecond(), withSeconds);
	}

	/**
	 * Formats a time of day given as hhmmss ("09:30:00", or "09:30" without seconds).
	 *
	 * @param hhmmss the time as hours * 10000 + minutes * 100 + seconds
	 * @param withSeconds true to write the seconds
	 * @return the time text
	 */
	public static String format(final int hhmmss, final boolean withSeconds) {
		final StringBuffer buffer = new StringBuffer();
		appendTwoDigits(buffer, hhmmss / 10000).append(':');
		appendTwoDigits(buffer, hhmmss / 100 % 100);
		if (withSeconds) {
			appendTwoDigits(buffer.append(':'), hhmmss % 100);
		}
		return buffer.toString();
	}

	/**
	 * Formats a moment as its date, and if asked, its time ("2009-03-05 09:30:00").
	 *
	 * @param millis the moment
	 * @param withTime true to add the time of day
	 * @return the text
	 */
	public static String format(final long millis, final boolean withTime) {
		final PackedDate date = new PackedDate(millis);
		return withTime ? formatDate(date, "-") + " " + formatTime(date, true) : formatDate(date, "-");
	}

	/**
	 * Formats the date of a moment with the given separator.
	 *
	 * @param millis the moment
	 * @param separator the text between the fields
	 * @return the date text
	 */
	public static String format(final long millis, final String separator) {
		return formatDate(new PackedDate(millis), separator);
	}

	/**
	 * Formats a year with its last two digits ("09").
	 *
	 * @param year the year
	 * @return two digits
	 */
	public static String formatShortYear(final int year) {
		return appendTwoDigits(new StringBuffer(), year % 100).toString();
	}

	/**
	 * Reads a date code: "yyyymmdd" (or "yymmdd") without separators, else three fields split by one of the
	 * separators ("2009-03-05").
	 *
	 * @param code the date code
	 * @param separators the separator characters, or null for a code without separators
	 * @return the date
	 * @throws IllegalArgumentException if the code is no date
	 */
	public static PackedDate parseDate(final String code, final String separators) {
		try {
			return new PackedDate(separators == null ? DateParser.parseDate(code) : DateParser.parseWithDelimiter(code, separators));
		} catch (DateFormatException e) {
			throw new IllegalArgumentException(code + ": " + e.getMessage());
		}
	}

	private static StringBuffer appendTwoDigits(final StringBuffer buffer, final int value) {
		if (value < 10) {
			buffer.append('0');
		}
		return buffer.append(value);
	}
}
