/*
 * Represents an instant as epoch milliseconds and packs the calendar fields into two ints. Each
 * mutator borrows a Calendar from one of three shared pools and moves it to the wanted time. It
 * then calls setFromCalendar to rewrite the millis and both ints together, and releases the
 * calendar in a finally block. Exceptions raised inside that try are printed, not rethrown. Only
 * the millis are serialized, and equality, ordering and hashing depend on the millis alone.
 */
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

// Date/time kept as epoch millis, with the calendar fields also packed into two ints.
public final class PackedDate implements Externalizable, Comparable {

    public static final TimeZone gmtZone = TimeZone.getTimeZone("GMT");

    /**
     * The three pools are shared by all instances. setDate borrows from the midnight pool,
     * setDateTime from the millis-zero pool and every other method from this one. Each borrow is
     * paired with a release in a finally block.
     */
    private static ObjectPool calendarPool = new ObjectPool(
        Calendar.class.getSimpleName(), new CalendarFactory(), 5, 1000
    );

    private static ObjectPool midnightCalendarPool = new ObjectPool(
        Calendar.class.getSimpleName(), new MidnightCalendarFactory(), 5, 1000
    );

    private static ObjectPool millisZeroCalendarPool = new ObjectPool(
        Calendar.class.getSimpleName(), new MillisZeroCalendarFactory(), 5, 1000
    );

    /**
     * In packedDate, the day sits in bits 0-4, the month in bits 5-8, the year offset in bits 9-20
     * and Calendar.DAY_OF_WEEK from bit 21. In packedTime, the second sits in bits 0-5, the minute
     * in 6-11, the hour in 12-16 and the millisecond shifted to bit 27.
     */
    private transient int packedDate;
    private transient int packedTime;
    /**
     * This is the value the packed ints are derived from; it is the only field written by
     * writeExternal.
     */
    private long epochMillis;

    // years since 1900 (12 bits)
    public final int getYearOffset() {
        // For example, offset 100, month 11 and day 31 pack as 51200 | 352 | 31 = 51583. Then
        // 51583 >> 9 & 4095 gives back 100, (51583 >> 5) & 15 gives 11 and 51583 & 31 gives 31.
        return packedDate >> 9 & 4095;
    }

    public final int getYear() {
        return (this.packedDate >> 9 & 4095) + 1900;
    }

    /**
     * Recomputes the weekday from the millis with a pooled calendar instead of reading the packed
     * bits. It returns -1 if borrowing the calendar or reading from it throws.
     */
    private int computeDayOfWeek() {
        try {
            Calendar calendar = (Calendar) calendarPool.borrow();
            try {
                calendar.setTimeInMillis(epochMillis);
                return calendar.get(Calendar.DAY_OF_WEEK);
            } finally {
                calendarPool.release(calendar);
            }
        } catch (final Exception error) {
            error.printStackTrace();
            return -1;
        }
    }

    // month (Jan=0, Dec=11) (4 bits)
    public final int getMonth() {
        return packedDate >> 5 & 15;
    }

    // day of month (5 bits)
    public final int getDay() {
        return packedDate & 31;
    }

    // hour of day (5 bits)
    public final int getHour() {
        // For hour 13, minute 45 and second 30, packedTime is 53248 + 2880 + 30 = 56158. Then
        // 56158 >> 12 & 31 gives 13, and 56158 >> 6 & 63 gives 877 & 63 = 45.
        return packedTime >> 12 & 31;
    }

    // minutes (6 bits)
    public final int getMinute() {
        return packedTime >> 6 & 63;
    }

    // seconds (6 bits)
    public final int getSecond() {
        return packedTime & 63;
    }

    public PackedDate() {
        this(System.currentTimeMillis());
    }

    public static Calendar newCalendar() {
        return new GregorianCalendar(gmtZone);
    }

    public final void writeExternal(ObjectOutput stream) throws IOException {
        stream.writeLong(this.epochMillis);
    }

    /**
     * Reads the millis back, then runs them through a pooled calendar and setFromCalendar so the
     * packed ints match again.
     */
    public final void readExternal(ObjectInput stream) throws IOException {
        this.epochMillis = stream.readLong();
        try {
            Calendar calendar = (Calendar) calendarPool.borrow();
            try {
                calendar.setTimeInMillis(this.epochMillis);
                setFromCalendar(calendar);
            } finally {
                calendarPool.release(calendar);
            }
        } catch (final Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * A year offset of 4096 or more would overflow the 12-bit field, so it raises
     * IllegalArgumentException. Each caller in this class catches that exception and prints it.
     */
    private void setFromCalendar(final Calendar dateSource) {
        epochMillis = dateSource.getTimeInMillis();
        int year = dateSource.get(Calendar.YEAR) - 1900;
        if (year >= 4096) {
            throw new IllegalArgumentException("exceeded");
        }
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so it fits the three bits that
        // getWeekdayIndex reads.
        packedDate = dateSource.get(Calendar.DAY_OF_WEEK) << 21;
        packedDate |= year << 9;
        packedDate |= dateSource.get(Calendar.MONTH) << 5;
        packedDate |= dateSource.get(Calendar.DAY_OF_MONTH);
        packedTime = dateSource.get(Calendar.MILLISECOND) << 27;
        packedTime |= dateSource.get(Calendar.HOUR_OF_DAY) << 12;
        packedTime |= dateSource.get(Calendar.MINUTE) << 6;
        packedTime |= dateSource.get(Calendar.SECOND);
    }

    public PackedDate(long millis) {
        setTimeMillis(millis);
    }

    public PackedDate(int year, int month, int day) {
        setDate(year, month, day);
    }

    @Override
    public final int hashCode() {
        // Folds the high and low 32 bits of the millis together, which matches equals comparing
        // the millis only.
        return (int)epochMillis ^ (int)(epochMillis >> 32);
    }

    /**
     * Sets the day of month to 1 and keeps the time of day.
     */
    public final void setToFirstOfMonth(int unused) {
        try {
            Calendar calendar = (Calendar) calendarPool.borrow();
            try {
                calendar.setTimeInMillis(this.epochMillis);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                setFromCalendar(calendar);
            } finally {
                calendarPool.release(calendar);
            }
        } catch (final Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * The year is an offset from 1900, so setDate(100, 0, 1) sets the year 2000. A full year such
     * as 2024 is at least 1980 and throws here. That throw happens before the try, so it reaches
     * the caller.
     */
    public final void setDate(final int year, final int month, final int day) {
        if (year >= 1980) {
            throw new IllegalArgumentException(Integer.toString(year));
        }
        try {
            Calendar calendar = (Calendar) midnightCalendarPool.borrow();
            try {
                // Only the year, month and day are set; the other fields keep whatever the pooled
                // calendar holds.
                calendar.set(year + 1900, month, day);
                setFromCalendar(calendar);
            } finally {
                midnightCalendarPool.release(calendar);
            }
        } catch (final Exception error) {
            error.printStackTrace();
        }
    }

    public final void setTimeMillis(long millis) {
        try {
            Calendar calendar = (Calendar) calendarPool.borrow();
            try {
                calendar.setTimeInMillis(millis);
                setFromCalendar(calendar);
            } finally {
                calendarPool.release(calendar);
            }
        } catch (final Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Calendar.add carries across months and years. For example, adding 1 to day 31 of month 11
     * gives day 1 of month 0 in the next year. A negative count moves backward.
     */
    public final void addDays(int unused, final int days) {
        try {
            Calendar calendar = (Calendar) calendarPool.borrow();
            try {
                calendar.setTimeInMillis(this.epochMillis);
                calendar.add(Calendar.DAY_OF_MONTH, days);
                setFromCalendar(calendar);
            } finally {
                calendarPool.release(calendar);
            }
        } catch (final Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * The year is also an offset from 1900, and any value above 2000 throws before the try.
     * Seconds are set to 0, but the millisecond stays as the pooled calendar has it.
     */
    public final void setDateTime(final int year, final int month, final int day, final int hour, final int minute, final int unused) {
        if (year > 2000) {
            throw new IllegalArgumentException(Integer.toString(year));
        }
        try {
            Calendar calendar = (Calendar) millisZeroCalendarPool.borrow();
            try {
                calendar.set(year + 1900, month, day, hour, minute, 0);
                setFromCalendar(calendar);
            } finally {
                millisZeroCalendarPool.release(calendar);
            }
        } catch (final Exception error) {
            error.printStackTrace();
        }
    }

    public final int dayOfWeek(int unused) {
        return computeDayOfWeek();
    }

    /**
     * Sets the second to 59 within the current minute and keeps the hour, minute and millisecond.
     */
    public final void setEndOfMinute(final int minute) {
        try {
            Calendar calendar = (Calendar) calendarPool.borrow();
            try {
                calendar.setTimeInMillis(this.epochMillis);
                calendar.set(Calendar.SECOND, 59);
                setFromCalendar(calendar);
            } finally {
                calendarPool.release(calendar);
            }
        } catch (final Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Zeroes the hour, minute, second and millisecond in the pooled calendar's zone, which gives
     * the start of that day.
     */
    public final void truncateToDay() {
        try {
            Calendar calendar = (Calendar) calendarPool.borrow();
            try {
                calendar.setTimeInMillis(this.epochMillis);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                setFromCalendar(calendar);
            } finally {
                calendarPool.release(calendar);
            }
        } catch (final Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Maps the packed DAY_OF_WEEK values 1 to 7 to 0 to 6, with Sunday first. Any other value in
     * those bits gives -1, such as 0 when the packed fields were never set.
     */
    public final int getWeekdayIndex() {
        int dayOfWeek = packedDate >> 21 & 7;
        switch (dayOfWeek) {
            case 1: {
                return 0;
            }
            case 2: {
                return 1;
            }
            case 3: {
                return 2;
            }
            case 4: {
                return 3;
            }
            case 5: {
                return 4;
            }
            case 6: {
                return 5;
            }
            case 7: {
                return 6;
            }
            default: {
                return -1;
            }
        }
    }

    public final long getTimeMillis() {
        return this.epochMillis;
    }

    @Override
    public final String toString() {
        return DateFormatter.formatDate(this, "-") + " GMT @ " + DateFormatter.formatTime(this, true);
    }

    public final String formatDate() {
        return DateFormatter.formatDate(this, "-");
    }

    public final String formatCompact() {
        return DateFormatter.formatDate(this, "");
    }

    public final boolean isAfter(final PackedDate other) {
        return epochMillis > other.epochMillis;
    }

    public final boolean isBefore(final PackedDate other) {
        return epochMillis < other.epochMillis;
    }

    @Override
    public final boolean equals(final Object other) {
        return other instanceof PackedDate && this.isEqualTo((PackedDate)other);
    }

    public final boolean isEqualTo(final PackedDate o) {
        return epochMillis == o.epochMillis;
    }

    /**
     * Orders by the millis. An argument that is not a PackedDate compares as equal and returns 0.
     */
    public final int compareTo(final Object other) {
        if (other instanceof PackedDate) {
            final PackedDate rhs = (PackedDate) other;
            if (epochMillis == rhs.epochMillis) {
                return 0;
            }
            if (epochMillis > rhs.epochMillis) {
                return 1;
            }
            return -1;
        }
        return 0;
    }

    @Override
    public final Object clone() {
        // Builds a new instance from the millis instead of calling Object.clone.
        return new PackedDate(epochMillis);
    }
}
