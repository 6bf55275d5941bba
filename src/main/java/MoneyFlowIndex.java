// Simple class for the calculation of the money flow index (MFI).
public final class MoneyFlowIndex
{
  private double[] typicalChanges = null;
  private double[] moneyFlows = null;
  private double prevTypical = 0.0;
  private int index = 0, count = 0, capacity = 0, period = 0;
  private boolean first = true, cached = false;
  private double cachedValue = 0.0;
  private double typical = 0.0, flow = 0.0;

  public static double lowLevel = 20.0,  highLevel = 80.0;

  public MoneyFlowIndex() // assume only the setPeriod() method is used to define params
  {
    capacity = 0;
  }

  // One parameter required - the MFI period - but the number of
  // values needed to compute anything is actually two (2) more than the actual
  // period of the MFI.
  public final boolean setPeriod(int period)
  {
    // The stored period is one more than requested, because each slot holds a change from the
    // previous typical price. A period of 0 returns false.
    prevTypical = 0.0;
    this.period = 0;
    cachedValue = 0.0;
    if (period != 0) // we need an extra value to compute a deviation from
      this.period = period + 1;
    if (this.period == 0)
      return false;
    // The buffers only grow, to 1.5 times the stored period (14 becomes 15, then 22 slots).
    // Otherwise they are zeroed and reused.
    if (capacity < this.period) {
      capacity = (int) (1.5 * this.period);
      typicalChanges = new double[capacity];
      moneyFlows = new double[capacity];
    } else {
      for (int i = 0; i < typicalChanges.length; i++)
        typicalChanges[i] = moneyFlows[i] = 0.0;
    }
    // index starts at -1 so the first stored change lands in slot 0.
    index = -1;
    cached = false;
    count = 0;
    first = true;
    return true;
  }

  // Convenience to calculate a typical price from the low, high, and close.
  private static double typicalPrice(double high, double low, double close)
  {
    return ((high + low + close) / 3);
  }

  // Adds the latest values to the window.  Requires that setPeriod(...) was called.
  public final boolean update(double high, double low, double close, long volume)
  {
    typical = typicalPrice(high, low, close);
    // Raw money flow is typical price times volume, e.g. 10 * 500 = 5000.
    flow = typicalPrice(high, low, close) * volume;

    // The first bar only seeds prevTypical. Nothing is stored and count stays 0.
    if (first) {
      prevTypical = typical;
      first = false;
      return true;
    }

    index++;
    if (index == period - 1) // we need an extra value to compute a deviation from
      index = 0;
    typicalChanges[index] = typical - prevTypical;
    moneyFlows[index] = flow;
    prevTypical = typical;
    if (count < period)
      count++;
    // Any new bar invalidates the cached MFI.
    cached = false;
    return true;
  }

  // Obtain the MFI over the window if ready, throws a NotReadyException
  // if not.  Requires that setPeriod(...) was called.
  public final double getMfi()
    throws NotReadyException
  {
    if (count < period)
      throw new NotReadyException();
    if (cached)
      return cachedValue;

    double sum = 0.0, deviations = 0.0;

    for (int i = 0; i < count; i++) {
      // A change below 0.00001, including a flat bar, counts its flow as negative. Only clearly
      // rising bars count as positive.
      if (typicalChanges[i] < 0.00001)  // close downward or flat
        sum += moneyFlows[i];
      else                              // close upward
        deviations += moneyFlows[i];
    }

    double value = 0.0;

    // With no negative flow the ratio cannot be formed. No flow at all gives 1, and only positive
    // flow gives 100.
    if (sum < 0.00001) {
      if (deviations < 0.00001)   // all nothing means we are still flat i.e. 1
        value = 1.0;
      else                        // all deviation means we're at 100
        value = 100.0;
    } else {
      // Example: positive 3000 and negative 1000 give 100 - 100 / (1 + 3) = 75.
      value = (100.0 - (100.0 / (1.0 + (deviations / sum))));
    }

    cached = true;
    cachedValue = value;
    return cachedValue;
  }

  // Builds a label from the period and its time range.
  public static String describe(int period, int which)
  {
    StringBuffer buffer = new StringBuffer();

    buffer.append("MFI").append(" (").append(period).
           append(TimeRanges.shortLabels[which]).append(")");
    return buffer.toString();
  }
}
