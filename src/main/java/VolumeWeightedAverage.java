// Simple class for the calculation of the volume weight average over a
// sliding window of price/volume values.
public final class VolumeWeightedAverage
{
  private long[] volumes = null;
  private long totalVolume = 0;
  private long[] weights = null;
  private long totalWeight = 0;
  private int index = 0, filled = 0, period = 0;
  private boolean first = true;

  // Unlike other calculation classes this one does not support an exponential
  // calculation.  Requires the VWAP period in the call.
  public final boolean init(int period)
  {
    index = filled = 0;
    totalVolume = totalWeight = 0;
    this.period = 0;
    if (period != 0)
      this.period = period;
    if (this.period == 0)
      return false;
    // Both arrays are reallocated on every init.
    volumes = new long[this.period];
    weights = new long[this.period];
    first = true;
    return true;
  }

  // Add a new day's values to the calculation - note that the low and
  // high values are not stored, they are used in the calculation but only
  // the weighted volume and the volume are kept.
  public final boolean add(double close, double high, double low, long volume)
  {
    double change = 0.0;

    // change places the close within the bar, from -1 at the low to +1 at the high. For example,
    // high 12, low 8, close 11 gives (3 - 1) / 4 = 0.5. A range under 0.0001 leaves it at 0.
    if (high - low > 0.0001) { // avoid a zero divide
      change =
         (((close - low) - (high - close)) /
                              (high - low));
    }

    // The first value goes into slot 0 without advancing index.
    if (first) { // first value setup
      // The long cast truncates weights, e.g. volume 1001 with change 0.5 stores 500.
      weights[0] = (long)(volume * change);
      totalWeight = (long)(volume * change);
      volumes[0] = volume;
      totalVolume = volume;
      filled++;
      first = false;
      return true;
    }

    index++;
    if (index == period)
      index = 0;

    if (filled < period) { // all slots are not yet full
      filled++;
      weights[index] = (long)(volume * change);
      totalWeight += (long)(volume * change);
      volumes[index] = volume;
      totalVolume += volume;
    } else {  // move in the new slot (removing the oldest)
      totalWeight -= weights[index];
      weights[index] = (long)(volume * change);
      totalWeight += (long)(volume * change);
      totalVolume -= volumes[index];
      volumes[index] = volume;
      totalVolume += volume;
    }

    return true;
  }

  // Returns true if there are enough observations to provide a VWAP value.
  public final boolean isReady()
  {
    if (filled >= period)
      return true;
    return false;
  }

  // Returns the volume weighted average value.  Requires that init(...) was called.
  public final double getVwap()
    throws NotReadyException
  {
    if (filled < period)
      throw new NotReadyException();
    // The ratio lies between -1 and 1 rather than being a price. A window whose volume totals zero
    // yields NaN or infinity.
    return ((double)totalWeight / totalVolume);
  }

}
