// Simple moving average class.  The calculations keep a sliding window (an
// array of values) that is updated as each new value is received.  When the
// smoothing factor is at least 0.0001 the average turns exponential once the
// window has filled, see the add(...) method for that detail.
public class MovingAverage
{
  private double[] values_unused_guard;
  /**
   * Protected so WindowExtremes can scan the window directly.
   */
  protected double[] values = null;
  private int index = -1;
  protected int count = 0, period = 0;
  private int capacity = 0;
  private double sum = 0.0;
  private boolean computed = false;
  private double average = 0.0;
  private double factor = 0.0;
  private boolean exponential = false;

  static {
    String[] modeLabels = {Mode.SIMULATED.label, Mode.EAST.label, Mode.WEST.label};
  }

  public MovingAverage()
  {
    capacity = 0;
    exponential = false;
  }

  // Clears the window so the calculation starts over.
  public final void reset()
  {
    // Leaves values, period and factor unchanged. index -1 makes the next add write slot 0.
    index = -1;
    computed = false;
    count = 0;
    sum = 0.0;
  }

  // Initialize the MovingAverage with a specific period and the
  // exponential factor 2 / (period + 1).
  public final boolean initWithPeriod(int period)
  {
    // Example: period 9 gives factor 2 / 10 = 0.2.
    return init(period, 2.0 / (period + 1));
  }

  // Initialize the MovingAverage with a specific period and an exponential
  // smoothing factor.  A factor below 0.0001 gives a simple average.
  public final boolean init(int period, double factor)
  {
    this.period = 0;
    this.factor = 0.0;
    average = 0.0;

    // Period 0 leaves period and factor at zero and returns false. exponential keeps its earlier
    // setting.
    if (period != 0) {
      this.period = period;
      this.factor = factor;
      exponential = factor >= 0.0001;

      // The buffer only grows, to 1.2 times the period (10 gives 12 slots). A smaller period
      // reuses it after zeroing.
      if (capacity < this.period) {
        capacity = (int)(1.2 * this.period);
        values = new double[capacity];
      } else {
        for (int i = 0; i < values.length; i++)
          values[i] = 0.0;
      }
      reset();

      return true;
    }

    return false;
  }

  // Add a new price. Requires that init(...) was called.
  public final boolean add(double price)
  {
    if (exponential) {
      // When the window has just filled, its simple average seeds the exponential one. count then
      // runs past period and the window is no longer written. Because computed stays true,
      // getAverage returns the exponential value from then on.
      if (count == period) { // first exponential to bootstrap
        try {
          average = getAverage();
          count++;
        } catch (Exception e) {
          e.printStackTrace();
          return false;
        }
      }
      if (count > period) { // later shaped by the factor
        count++;
        // Example: factor 0.2, average 10, price 15: 10 + 0.2 * 5 = 11.
        average += factor * (price - average);
        return true;
      }
    }

    index++;
    if (index == period)
      index = 0;
    // Until the window fills the sum only grows. Afterwards the value about to be overwritten is
    // subtracted first.
    if (count < period)
      count++;
    else
      sum -= this.values[index];
    values[index] = price;
    sum += price;
    computed = false;
    return true;
  }

  // Returns true if there are enough observations to provide a moving average.
  public final boolean isReady()
  {
    if (count >= period)
      return true;
    return false;
  }

  // Returns the average value.  Requires that init(...) was called.
  public final double getAverage()
    throws NotReadyException
  {
    if (count < period)
      throw new NotReadyException();

    if (computed) // reused until the next add
      return average;

    computed = true;

    average = sum / period;

    return average;
  }

  // Convenience to return the label for the type of moving average used.
  public static String typeLabel(boolean exponential)
  {
    if (exponential)
      return LocalizedStrings.getText(IntConstants.EXPONENTIAL_LABEL);
    return LocalizedStrings.getText(IntConstants.SIMPLE_LABEL);
  }

  // Builds a label for a moving average - a price type below zero or of 3
  // (the close) appends no price name to the description.
  public static String describe(int period, double factor, int unitIndex, int priceType)
  {
    StringBuffer buffer = new StringBuffer(typeLabel(factor > 0.0001)).
        append(" (").append(period).append(TimeRanges.shortLabels[unitIndex]);
    if (priceType >= 0 && 3 != priceType)
      buffer.append(", ").append(EmaStudy.getName(priceType));
    buffer.append(")");
    return buffer.toString();
  }

}
