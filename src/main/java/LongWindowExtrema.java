/**
 * Circular buffer that tracks the local min/max of the data being added to it.
 * Buffer is of fixed length.
 * When buffer is full and a new value is added, the oldest value is
 * overwritten; the array is rescanned only when that slot held the min or max.
 */
public final class LongWindowExtrema {

    private long[] points = null;
    private int
        end = -1,
        count = 0,
        requestedCapacity = 0,
        sampleCount = 0;

    private long
        maxValue,
        minValue;

    /**
     * 0 is rejected with false. Capacity is 1.2 times the size, e.g. 20 gives 24, and is reused
     * while large enough.
     */
    public final boolean
    initialize(int sampleCount) {
        if (sampleCount != 0) this.sampleCount = sampleCount;
        else return false;
        if (requestedCapacity < this.sampleCount) {
            requestedCapacity = (int)(1.2 * this.sampleCount);
            points = new long[requestedCapacity];
        }
        else {
            for (int i = 0; i < points.length; i++) points[i] = 0L;
        }
        end = -1;
        count = 0;
        maxIndex = -1;
        minIndex = -1;
        return true;
    }

    private int maxIndex = -1;
    private int minIndex = -1;

    /**
     * @param index 0 is the oldest value held; higher indexes are newer.
     */
    public final long
    valueAt(int index) throws NotReadyException {
        if (count < sampleCount) throw new NotReadyException();
        // Example: sampleCount 4, end 0: index 0 maps to slot 1 (oldest), index 3 maps to slot 0
        // (newest).
        int correctedIndex = (sampleCount + end + index + 1) % sampleCount;
        return points[correctedIndex];
    }

    public final boolean
    isFull() {
        return count >= sampleCount;
    }

    private void
    updateExtrema(long value, int index) {
        if (value > maxValue) {
            maxValue = value;
            maxIndex = index;
        }
        if (value < minValue) {
            minValue = value;
            minIndex = index;
        }
    }

    public final boolean
    add(long newValue) {
        int i, l;
        if (count < sampleCount) {
            // The first value seeds both extremes at slot 0, where end is about to point.
            if (count == 0) {
                maxValue = newValue;
                minValue = newValue;
                maxIndex = 0;
                minIndex = 0;
            }
            count++;
        }
        end++;
        if (end == sampleCount) end = 0;
        // The slot being overwritten held neither extreme, so an incremental update is enough.
        if (maxIndex != end && minIndex != end) {
            points[end] = newValue;
            updateExtrema(newValue, end);
        }
        else {
            points[end] = newValue;
            // The old extreme may have been overwritten, so rescan every filled slot.
            maxValue = points[0];
            minValue = maxValue;
            maxIndex = 0;
            minIndex = 0;
            for (i = 1, l = count; i < l; i++) {
                updateExtrema(points[i], i);
            }
        }
        return true;
    }

}
