import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A time-ordered series of values kept in arrays that are allocated up front
 * and reused while they are large enough.
 */
public final class TimeSeries
    implements
        Externalizable {

    /**
     * not readily growable
     */
    public double[] values = null;
    public long[] times = null;

    /**
     * Allocated length of the arrays.
     */
    private int capacity = 0;

    /**
     * Number of entries in use.
     */
    public int size;

    private double
        firstValue,
        firstTime;

    public double
        maxValue,
        minValue;

    public TimeSeries() {
    }

    /**
     * The write order must match readExternal exactly.
     */
    public final void
    writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(values);
        out.writeObject(times);
        out.writeInt(capacity);
        out.writeInt(size);
        out. writeDouble(firstValue);
        out. writeDouble(firstTime);
        out. writeDouble(maxValue);
        out. writeDouble(minValue);
    }

    public final void
    readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        this.values = (double[])in.readObject();
        this.times = (long[])in.readObject();
        this.capacity = in.readInt();
        this.size = in.readInt();
        this.firstValue = in.readDouble();
        this.firstTime = in.readDouble();
        this.maxValue = in.readDouble();
        this.minValue = in.readDouble();
    }

    /**
     * Empties the series and grows the arrays if they can't hold newSize entries.
     */
    public final void
    prepare(int newSize) {
        size = 0;
        if (capacity < newSize) {
            // Adds 25% headroom, e.g. 100 gives 125. Smaller requests keep the arrays; old
            // contents stay, but size is reset to 0.
            capacity = (int)(newSize * 1.25);
            values = new double[capacity];
            times = new long[capacity];
        }
    }

    /**
     * Entries older than the last one are ignored; an entry with the same time
     * as the last one replaces it.
     */
    public final void
    append(double newValue, long newTime) {
        if (size > 0) {
            // An older time is dropped silently.
            if (times[size - 1] > newTime) return;
            // A repeated time overwrites the last entry; max and min are not recomputed, so they
            // can still reflect the replaced value.
            if (times[size - 1] == newTime) size--;
        }
        // Appending before prepare logs a stack trace and drops the value.
        if (values == null) {
            new Throwable("not initialized").printStackTrace();
            return;
        }
        // No capacity check here; prepare must have been called with enough room.
        values[size] = newValue;
        times[size] = newTime;
        if (size == 0) {
            maxValue = newValue;
            minValue = newValue;
        }
        else {
            // else-if is enough, since a value above the max cannot also be below the min.
            if (newValue > maxValue) maxValue = newValue;
            else if (newValue < minValue) minValue = newValue;
        }
        size++;
    }

    /**
     * @param time The timestamp to find the value for.
     * @return -1 if the series is empty or the time is before the earliest entry,
     * otherwise the index of the last entry at or before the time.
     */
    public final int
    findIndex(long time) throws NotReadyException {
        if (size == 0) return -1;
        if (time < times[0]) return -1;
        int lo = 0, hi = size - 1, mid;
        // Example: times [10, 20, 30] and time 25 end at the mid == lo branch and return 1.
        while (lo < hi)  {
            mid = lo + ((hi - lo) >> 1);
            if (times[mid] == time) return mid;
            if (time < times[mid]) hi = mid;
            else if (mid == lo) {
                // Two candidates left: take hi when it is not after the time.
                if (times[hi] <= time) return hi;
                return lo;
            }
            else lo = mid;
        }
        if (lo == hi) {
            return lo;
        }
        throw new NotReadyException();
    }

    public final double
    valueAt(long time) throws NotReadyException {
        int index;
        if ((index = findIndex(time)) >= 0) {
            return values[index];
        }
        throw new NotReadyException("No data for " + DateFormatter.format(time, true));
    }

    public final double
    latestValue() {
        // Needs at least one entry; on an empty series index -1 throws.
        return values[size - 1];
    }

    /**
     * Linear scan for the time.
     * @param exactOnly not used.
     * @param earlierNotLater When no exact match, return the earlier index instead of the later one.
     * @return the index of an exact match; else the neighbouring index; past the end,
     * size - 1 if earlierNotLater is set, otherwise -1.
     */
    public final int
    findIndexNear(long time, boolean exactOnly, boolean earlierNotLater) {
        // Example: with times [10, 20] and time 5, earlierNotLater gives -1 and otherwise 0.
        for (int i = 0; i < size; i++) {
            if (times[i] == time) return i;
            if (times[i] > time)
                return earlierNotLater ? i - 1 : i;
        }
        return earlierNotLater ? size - 1 : -1;
    }

}
