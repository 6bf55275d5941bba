/**
 * Keeps the newest pair apart and a ring of older pairs, tracking the maximum
 * of the first values and the minimum of the second values.
 */
public final class RollingBounds {

    /**
     * Index requestedCapacity holds the newest pair; the other slots form a ring of older pairs.
     */
    private double[] valueStream = null, periodStream = null;

    /**
     * Ring slot written most recently.
     */
    private int slot = -1;
    private int count = -1, requestedCapacity = 0;
    private boolean doNew = true;

    /**
     * Running maximum of the first values and minimum of the second values.
     */
    private double valueMax = 0,
        periodMin = 0;

    /**
     * n of 0 returns false. Both arrays get one extra slot, at index n, for the newest pair.
     */
    public final boolean
    allocate(int n) {
        requestedCapacity = 0;
        count = -1;
        slot = -1;
        if (n != 0) this.requestedCapacity = n;
        if (requestedCapacity == 0) return false;
        valueStream = new double[requestedCapacity + 1];
        periodStream = new double[requestedCapacity + 1];
        doNew = true;
        return true;
    }

    public final boolean
    add(double newValue, double newTime) {
        // The first pair is only parked as newest; count becomes 0 and the bounds are not touched
        // yet.
        if (doNew) {
            valueStream[requestedCapacity] = newValue;
            periodStream[requestedCapacity] = newTime;
            count++;
            doNew = false;
            return true;
        }
        else slot++;
        if (slot == requestedCapacity) slot = 0;
        if (count < requestedCapacity) count++;
        valueStream[slot] = valueStream[requestedCapacity]; // the previous newest moves into the ring
        periodStream[slot] = periodStream[requestedCapacity];
        valueStream[requestedCapacity] = newValue;
        periodStream[requestedCapacity] = newTime;
        // A larger value simply becomes the max. Otherwise the slot just overwritten may have held
        // the max, so slots 0..count-1 are rescanned.
        if (valueStream[slot] > valueMax) {
            valueMax = valueStream[slot];
        }
        else {
            valueMax = valueStream[0];
            for (int i = 1; i < count; i++) {
                if (valueStream[i] > valueMax) valueMax = valueStream[i];
            }
        }
        // Same rule for the minimum of the second values.
        if (periodStream[slot] < periodMin) {
            periodMin = periodStream[slot];
        }
        else {
            periodMin = periodStream[0];
            for (int i = 1; i < count; i++) {
                if (periodStream[i] < periodMin) periodMin = periodStream[i];
            }
        }
        return true;
    }

    /**
     * The newest pair counts only once the next add moves it into the ring.
     */
    public final double
    getMaxFirst() {
        return valueMax;
    }

    public final double
    getMinSecond() {
        return periodMin;
    }

}
