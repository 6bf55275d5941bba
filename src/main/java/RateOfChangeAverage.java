/**
 * A rolling computation of the average rate of change, in percent.
 */
public final class RateOfChangeAverage {

    /**
     * Ring of recent values, and ring of recent rates of change.
     */
    private double[] recentValues = null, rocHistory = null;

    private double sumOfRates = 0;
    private int
        index = 0,
        valueCount = 0;

    // the most recent rate of change, in percent
    private double lastRate = 0;

    private int
        rocIndex = -1,
        rocCount = 0;

    private boolean initial = true;

    /**
     * Distance in values over which a rate of change is taken,
     * and the number of rates of change that are averaged.
     */
    private int changePeriods = 0, sampleCount = 0;

    public final boolean
    initialize(int changePeriods, int sampleCount) {
        this.index = 0;
        this.changePeriods = 0;
        this.valueCount = 0;
        this.lastRate = 0;
        this.rocIndex = -1;
        this.rocCount = 0;
        this.sumOfRates = 0;
        this.sampleCount = 0;
        // Both arguments must be positive; otherwise the sizes stay 0 and false is returned.
        if (sampleCount > 0 && changePeriods > 0) {
            this.sampleCount = sampleCount;
            this.changePeriods = changePeriods;
        }
        if (this.sampleCount == 0) return false;
        // One slot per period, so each slot holds the value from changePeriods pushes earlier.
        recentValues = new double[this.changePeriods];
        rocHistory = new double[this.sampleCount];
        initial = true;
        return true;
    }

    /**
     * Add a new value to the set.
     */
    public final boolean
    push(double newValue) {
        // The first value goes into slot 0 without advancing index.
        if (initial) {
            recentValues[0] = newValue;
            valueCount++;
            initial = false;
            return true;
        }
        index++;
        if (index == this.changePeriods) index = 0;
        // Warm-up: no rate exists until push number changePeriods + 1.
        if (valueCount < this.changePeriods) {
            valueCount++;
            recentValues[index] = newValue;
        }
        else {
            // Example: changePeriods 3 and pushes 100, 105, 110, 120; the fourth reads slot 0 and
            // gives (120 - 100) / 100 * 100 = 20. An old value of 0 gives an infinite or NaN rate.
            lastRate = (newValue - recentValues[index]) / recentValues[index] * 100.0;
            recentValues[index] = newValue;
            rocIndex++;
            if (rocIndex == sampleCount) rocIndex = 0;
            // Until the history is full the sum only grows; after that each new rate replaces the
            // oldest.
            if (rocCount < sampleCount) {
                rocCount++;
                rocHistory[rocIndex] = lastRate;
                sumOfRates += lastRate;
            }
            else {
                // a single one step average calculation
                sumOfRates = sumOfRates - rocHistory[rocIndex] + lastRate;
                rocHistory[rocIndex] = lastRate;
            }
        }
        return true;
    }

    /**
     * Return true once a rate of change has been computed.
     */
    public final boolean
    isReady() {
        if (rocCount > 0) return true;
        return false;
    }

    public final double
    getLastRor() throws NotReadyException {
        if (rocCount == 0) throw new NotReadyException();
        return lastRate;
    }

    public final double
    averageRor() throws NotReadyException {
        // Averages only over a full history of sampleCount rates.
        if (rocCount < sampleCount) throw new NotReadyException();
        return sumOfRates / sampleCount;
    }

}
