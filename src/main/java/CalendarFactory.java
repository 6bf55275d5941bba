/**
 * Makes the GMT calendars that PackedDate borrows from its pool.
 */
public class CalendarFactory implements ObjectPool.Factory {

	public Object getSource() {
		return PackedDate.newCalendar();
	}
}
