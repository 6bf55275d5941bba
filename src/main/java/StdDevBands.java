// Simple Standard Deviation Bands class producing a lower/upper price band
// relative to a simple average.  The calculations keep a sliding window (an
// array of prices) that is updated as each new price is received.
public final class StdDevBands
{
  private double[] values = null;
  private int index = 0, count = 0, capacity = 0, period = 0;
  private double multiplier = 2.0;
  private boolean computed = false;
  private Bands result = null;

  public StdDevBands()
  {
    result = new Bands();
    capacity = 0;
  }

  // Initialize the Bands with a specific period and a multiplier.
  public final boolean init(int period, double multiplier)
  {
    this.period = 0;
    if (period != 0)
      this.period = period;
    if (this.period == 0)
      return false;

    // The multiplier must be positive, or false is returned.
    this.multiplier = multiplier;
    if (this.multiplier <= 0.0)
      return false;

    // The buffer only grows, to 1.5 times the period. Otherwise it is zeroed and reused.
    if (capacity < this.period) {
      capacity = (int)(1.5 * this.period);
      values = new double[capacity];
    }
    else {
      for (int i = 0; i < values.length; i++)
        values[i] = 0.0;
    }

    // index -1 makes the first add write slot 0.
    index = -1;
    computed = false;
    count = 0;
    return true;
  }

  // Add a new price. Requires that init(...) was called.
  public final boolean add(double price)
  {
    // No running sum is kept; getBands recomputes everything from the window.
    index++;
    if (index == period)
      index = 0;
    values[index] = price;
    if (count < period)
      count++;
    computed = false;
    return true;
  }

  // Returns true if there are enough observations to provide a value.
  public final boolean isReady()
  {
    if (count >= period)
      return true;
    return false;
  }

  // Returns the upper, mean, and lower values in an instance of the Bands
  // class.  The values are computed here and reused until the next
  // add(...).  Requires that init(...) was called.
  public final Bands getBands()
    throws NotReadyException
  {
    if (count < period)
      throw new NotReadyException();
    // The same Bands instance is returned and is overwritten on the next recompute, so callers
    // must copy any values they keep.
    if (computed)
      return result;

    // Population deviation, dividing by period. Example: 2, 4, 6 with multiplier 2 give mean 4,
    // deviation sqrt(8/3) ≈ 1.63, and bands about 0.73 and 7.27.
    double mean = 0.0, stddev = 0.0;

    for (int i = 0; i < period; i++)
      mean += values[i];
    mean /= period;
    for (int i = 0; i < period; i++)
      stddev += Math.pow(values[i] - mean, 2);
    stddev = Math.sqrt(stddev / period);
    result.lower = mean - multiplier * stddev;
    result.upper = mean + multiplier * stddev;
    result.mean = mean;
    computed = true;
    return result;
  }

}
