/**
 * Computes a relative strength index over the last n differences between consecutive pushed
 * values, where n is the count passed to initialize. push stores each difference in a ring buffer,
 * and isFull reports when n differences exist. computeRsi sums gains and losses over the ring and
 * caches the result until the next push.
 */
public final class RsiCalculator {

    private double[] changes = null;

    private double lastValue; // the previously pushed value

    private int
        index = 0,
        count = 0;

    /**
     * Allocated length of the change buffer.
     */
    private int
            capacity = 0;

    private boolean initial = true;

    /**
     * Requested sample size.
     */
    private int changePeriods = 0;

    private boolean cacheValid = false;
    private double lastRsi = 0.0; // the RSI just computed, if cached

    public
    RsiCalculator() {
        capacity = 0;
    }

    /**
     * Caller can repeatedly call this, with the usual result that
     * the memory allocated isn't re-allocated if it could contain the requirements.
     */
    public final boolean
    initialize(int changePeriods) {
        this.changePeriods = 0;
        this.lastValue = 0;
        this.lastRsi = 0;
        // One is added because count counts values, and the first value produces no difference.
        // With initialize(14), changePeriods is 15, capacity is (int)(1.3 * 15) = 19, and the ring
        // uses slots 0 to 13.
        if (changePeriods != 0) this.changePeriods = changePeriods + 1;
        if (this.changePeriods == 0) return false;
        // The existing buffer is reused and zeroed when it is already large enough.
        if (this.capacity < this.changePeriods) {
            this.capacity = (int)(1.3 * this.changePeriods);
            changes = new double[this.capacity];
        }
        else {
            for (int i = 0; i < changes.length; i++) changes[i] = 0.0;
        }
        // Starting at -1 makes the first difference land in slot 0.
        index = -1;
        cacheValid = false;
        count = 0;
        initial = true;
        return true;
    }

    public final boolean
    push(double newValue) {
        // The first value only seeds lastValue and stores no difference.
        if (initial) {
            lastValue = newValue;
            initial = false;
            count++;
            return true;
        }
        index++;
        // The ring wraps after changePeriods - 1 slots, so each new difference overwrites the
        // oldest one once the ring is full.
        if (index == changePeriods - 1) index = 0;
        changes[index] = newValue - lastValue;
        lastValue = newValue;
        if (count < this.changePeriods) count++;
        cacheValid = false;
        return true;
    }

    public final boolean
    isFull() {
        if (count >= changePeriods) return true;
        return false;
    }

    public final double
    computeRsi() throws NotReadyException {
        int i, l;
        if (count < changePeriods) throw new NotReadyException();
        if (cacheValid) return lastRsi;
        double sumUp = 0, sumDown = 0, rsi;
        // Only the first changePeriods - 1 slots are summed, so any spare capacity is ignored.
        for (i = 0, l = changePeriods - 1; i < l; i++) {
            if (SelectionListener.isLess(changes[i], 0)) {
                sumDown -= changes[i];
            }
            else {
                sumUp += changes[i];
            }
        }
        // With no losses the result is 100 if there were any gains and 50 if all changes were
        // flat. Otherwise, for example, sumUp 6 and sumDown 2 give 100 - 100 / (1 + 3) = 75.
        if (SelectionListener.isLessOrEqual(sumDown, 0)) {
            if (SelectionListener.isLessOrEqual(sumUp, 0)) rsi = 50;
            else rsi = 100;
        }
        else {
            rsi = 100 - (100 / (1.0 + sumUp / sumDown));
        }
        cacheValid = true;
        this.lastRsi = rsi;
        // A negative result is returned as 0, while lastRsi keeps the unclamped value.
        if (SelectionListener.isLess(rsi, 0)) {
            return 0.0;
        }
        return rsi;
    }

    public static String
    rsiLabel(int changePeriods, int timeRangeIndex) {
        return "RSI (" + changePeriods + TimeRanges.shortLabels[timeRangeIndex] + ")";
    }

}
