import java.util.Calendar;

/**
 * Makes GMT calendars whose time of day is midnight, so that setting only year, month and day
 * gives the start of that day.
 */
public final class MidnightCalendarFactory extends CalendarFactory {

	public Object getSource() {
		Calendar calendar = (Calendar) super.getSource();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}
}
