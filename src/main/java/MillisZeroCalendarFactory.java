import java.util.Calendar;

/**
 * Makes GMT calendars whose milliseconds are zero, so that setting date, hour, minute and second
 * gives a whole second.
 */
public final class MillisZeroCalendarFactory extends CalendarFactory {

	public Object getSource() {
		Calendar calendar = (Calendar) super.getSource();
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}
}
