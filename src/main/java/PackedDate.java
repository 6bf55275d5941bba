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

    private static ObjectPool calendarPool = new ObjectPool(
        Calendar.class.getSimpleName(), new CalendarFactory(), 5, 1000
    );

    private static ObjectPool calendarPoolB = new ObjectPool(
        Calendar.class.getSimpleName(), new MidnightCalendarFactory(), 5, 1000
    );

    private static ObjectPool calendarPoolC = new ObjectPool(
        Calendar.class.getSimpleName(), new MillisZeroCalendarFactory(), 5, 1000
    );

    private transient int packedDate;
    private transient int packedTime;
    private long epochMillis;

    // years since 1900 (12 bits)
    public final int getYearOffset() {
        int result;
        result = packedDate >> 9;
        result &= 4095;
        return result;
    }

    public final int getYear() {
        int result;
        int year = this.packedDate >> 9 & 4095;
        result = year + 1900;
        return result;
    }

    private int computeDayOfWeek() {
        try {
            Calendar calendar = (Calendar) calendarPool.borrow();
            try {
                calendar.setTimeInMillis(epochMillis);
                return calendar.get(7);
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
        int result;
        int month = packedDate >> 5 & 15;
        result = month;
        return result;
    }

    // day of month (5 bits)
    public final int getDay() {
        int result;
        int day = packedDate & 31;
        result = day;
        return result;
    }

    // hour of day (5 bits)
    public final int getHour() {
        int result;
        int hour = packedTime >> 12 & 31;
        result = hour;
        return result;
    }

    // minutes (6 bits)
    public final int getMinute() {
        int result;
        int minute = packedTime >> 6 & 63;
        result = minute;
        return result;
    }

    // seconds (6 bits)
    public final int getSecond() {
        int result;
        int second = packedTime & 63;
        result = second;
        return result;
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

    private void setFromCalendar(final Calendar dateSource) {
        epochMillis = dateSource.getTimeInMillis();
        int year = dateSource.get(1) - 1900;
        if (year >= 4096) {
            throw new IllegalArgumentException("exceeded");
        }
        packedDate = dateSource.get(7) << 21;
        packedDate |= year << 9;
        packedDate |= dateSource.get(2) << 5;
        packedDate |= dateSource.get(5);
        packedTime = dateSource.get(14) << 27;
        packedTime |= dateSource.get(11) << 12;
        packedTime |= dateSource.get(12) << 6;
        packedTime |= dateSource.get(13);
    }

    public PackedDate(long millis) {
        setTimeMillis(millis);
    }

    public PackedDate(int year, int month, int day) {
        setDate(year, month, day);
    }

    @Override
    public final int hashCode() {
        return (int)epochMillis ^ (int)(epochMillis >> 32);
    }

    public final void setToFirstOfMonth(int unused) {
        try {
            Calendar calendar = (Calendar) calendarPool.borrow();
            try {
                calendar.setTimeInMillis(this.epochMillis);
                calendar.set(5, 1);
                setFromCalendar(calendar);
            } finally {
                calendarPool.release(calendar);
            }
        } catch (final Exception error) {
            error.printStackTrace();
        }
    }

    public final void setDate(final int year, final int month, final int day) {
        if (year >= 1980) {
            throw new IllegalArgumentException(Integer.toString(year));
        }
        try {
            Calendar calendar = (Calendar) calendarPoolB.borrow();
            try {
                calendar.set(year + 1900, month, day);
                setFromCalendar(calendar);
            } finally {
                calendarPoolB.release(calendar);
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

    public final void addDays(int unused, final int days) {
        try {
            Calendar calendar = (Calendar) calendarPool.borrow();
            try {
                calendar.setTimeInMillis(this.epochMillis);
                calendar.add(5, days);
                setFromCalendar(calendar);
            } finally {
                calendarPool.release(calendar);
            }
        } catch (final Exception error) {
            error.printStackTrace();
        }
    }

    public final void setDateTime(final int year, final int month, final int day, final int hour, final int minute, final int unused) {
        if (year > 2000) {
            throw new IllegalArgumentException(Integer.toString(year));
        }
        try {
            Calendar calendar = (Calendar) calendarPoolC.borrow();
            try {
                calendar.set(year + 1900, month, day, hour, minute, 0);
                setFromCalendar(calendar);
            } finally {
                calendarPoolC.release(calendar);
            }
        } catch (final Exception error) {
            error.printStackTrace();
        }
    }

    public final int dayOfWeek(int unused) {
        return computeDayOfWeek();
    }

    public final void setEndOfMinute(final int minute) {
        try {
            Calendar calendar = (Calendar) calendarPool.borrow();
            try {
                calendar.setTimeInMillis(this.epochMillis);
                calendar.set(13, 59);
                setFromCalendar(calendar);
            } finally {
                calendarPool.release(calendar);
            }
        } catch (final Exception error) {
            error.printStackTrace();
        }
    }

    public final void truncateToDay() {
        try {
            Calendar calendar = (Calendar) calendarPool.borrow();
            try {
                calendar.setTimeInMillis(this.epochMillis);
                calendar.set(11, 0);
                calendar.set(12, 0);
                calendar.set(13, 0);
                calendar.set(14, 0);
                setFromCalendar(calendar);
            } finally {
                calendarPool.release(calendar);
            }
        } catch (final Exception error) {
            error.printStackTrace();
        }
    }

    public final int getWeekdayIndex() {
        PackedDate dateSnapshot = this;
        int dayOfWeek = packedDate >> 21 & 7;
        int dayOfWeekCopy;
        switch (dayOfWeekCopy = dayOfWeek) {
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
        String base = DateFormatter.formatDate(this, "-");
        final String suffix = " GMT @ ";
        String stamp = base + suffix;
        stamp = stamp + DateFormatter.formatTime(this, true);
        return stamp;
    }

    public final String formatDate() {
        final String formatted = DateFormatter.formatDate(this, "-");
        return formatted;
    }

    public final String formatCompact() {
        final String formatted = DateFormatter.formatDate(this, "");
        return formatted;
    }

    public final boolean isAfter(final PackedDate other) {
        if (epochMillis > other.epochMillis) {
            return true;
        }
        return false;
    }

    public final boolean isBefore(final PackedDate other) {
        if (epochMillis < other.epochMillis) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean equals(final Object other) {
        if (other instanceof PackedDate && this.isEqualTo((PackedDate)other)) {
            return true;
        }
        return false;
    }

    public final boolean isEqualTo(final PackedDate o) {
        if (epochMillis == o.epochMillis) {
            return true;
        }
        return false;
    }

    public final int compareTo(final Object other) {
        if (other instanceof PackedDate) {
            final PackedDate rhs = (PackedDate) other;
            final PackedDate lhs = this;
            if (lhs.epochMillis == rhs.epochMillis) {
                return 0;
            }
            if (lhs.epochMillis > rhs.epochMillis) {
                return 1;
            }
            return -1;
        }
        return 0;
    }

    @Override
    public final Object clone() {
        PackedDate dateRepresentation = this;
        PackedDate copy = dateRepresentation;
        return new PackedDate(copy.epochMillis);
    }
}
