// Simple class for the calculation of the commodity channel index (CCI).
public final class CommodityChannelIndex
{
  private double[] values = null;
  private double sum = 0.0, factor = 0.0;
  private int index = 0, count = 0, period = 0;
  private boolean first = true;
  private MovingAverage cciAverage = null;

  public CommodityChannelIndex()
  {
    cciAverage = new MovingAverage();
    factor = 0.0;
  }

  // Initialize with the CCI period and factor (at least 0.001) along with the
  // period and exponential factor of the average kept over the CCI values.
  public final boolean init(int period, double factor,
                     int averagePeriod, double averageExponential)
  {
    cciAverage.init(averagePeriod, averageExponential);

    index = count = 0;
    sum = 0.0;
    this.period = 0;
    this.factor = 0.0;

    // A non-zero period and a factor of at least 0.001 are both required. Otherwise both stay zero
    // and false is returned, but the average has already been initialized.
    if (period != 0 && factor >= 0.001) {
      this.period = period;
      this.factor = factor;
    }

    if (this.period == 0 || factor < 0.001)
      return false;

    // The window is reallocated on every init and sized exactly to period.
    values = new double[this.period];
    first = true;
    return true;
  }

  // Add a new high, low, and close to the calculation. Requires that init(...) was called.
  public final boolean add(double high, double low, double close)
  {
    double typical = (low + close + high) / 3;

    // The first typical price goes into slot 0 without advancing index, so later writes start at
    // slot 1.
    if (first) { // first value setup
      sum = values[0] = typical;
      count++;
      first = false;
      return true;
    }

    index++;
    if (index == period)
      index = 0;

    if (count < period) { // all slots are not yet full
      count++;
      sum += typical;
      values[index] = typical;
    } else { // move in the new slot (removing the oldest)
      sum -= values[index];
      sum += typical;
      values[index] = typical;
    }

    try {
      // Only full windows feed the average; earlier bars make getCci throw and are skipped.
      cciAverage.add(getCci());
    } catch (NotReadyException NRE) {
    }
    return true;
  }

  // Returns the CCI value.  Requires that init(...) was called.
  public final double getCci()
    throws NotReadyException
  {
    if (count < period)
      throw new NotReadyException();

    // Example: period 3, typical prices 9, 10, 14 (latest): mean 11, mean deviation (2 + 1 + 3) /
    // 3 = 2, factor 0.015 gives (14 - 11) / (0.015 * 2) = 100.
    double avg = sum / period, meanDeviation = 0.0;

    for (int i = 0; i < period; i++)
      meanDeviation += Math.abs(avg - values[i]);
    meanDeviation /= period;

    // A flat window has zero mean deviation, so 0 is returned instead of dividing by it.
    if (SelectionListener.isEqual(meanDeviation, 0.0))
      return 0.0;
    return ((values[index] - avg) / (factor * meanDeviation));
  }

  // Returns the averaged CCI value.  Requires that init(...) was called.
  public final double getAverage()
    throws NotReadyException
  {
    return cciAverage.getAverage();
  }

  // Builds a label from the average type and the period.
  public static String describe(int period, boolean exponential)
  {
    StringBuffer buffer = new StringBuffer(
                MovingAverage.typeLabel(exponential));
    buffer.append(" (").append(period).append(")");
    return buffer.toString();
  }
}
