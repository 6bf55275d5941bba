// An Ichimoku style cloud indicator with leading spans and signal detection.
public final class CloudIndicator
{
  public DoubleWindowExtrema highFast, highSlow, highMid, lowFast,
                             lowSlow, lowMid, spanA, spanB;
  public SignalDetector signal;

  public CloudIndicator()
  {
    highFast = new DoubleWindowExtrema();
    highSlow = new DoubleWindowExtrema();
    highMid = new DoubleWindowExtrema();
    lowFast = new DoubleWindowExtrema();
    lowSlow = new DoubleWindowExtrema();
    lowMid = new DoubleWindowExtrema();
    spanA = new DoubleWindowExtrema();
    spanB = new DoubleWindowExtrema();
    signal = new SignalDetector();
  }

  /**
   * Each bar goes into all six high/low windows before the spans are derived, so the conversion
   * and base lines already include this bar; the method always returns true.
   */
  public final boolean update(double high, double low, double close, PackedDate date)
  {
    this.highFast.add(high);
    this.lowFast.add(low);
    this.highSlow.add(high);
    this.lowSlow.add(low);
    this.highMid.add(high);
    this.lowMid.add(low);

    // A missing date reaches the signal detector as -1.
    if (date == null)
      this.signal.onBar(-1, close);
    else
      this.signal.onBar(date.getTimeMillis(), close);
    // If any getter throws, the exception is swallowed and spanB is skipped for that bar as well,
    // so both spans only start once every window answers.
    try {
      this.spanA.add((getConversionLine() + getBaseLine()) / 2);
      this.spanB.add((highMid.getMax() + lowMid.getMin()) / 2);
    } catch (Exception E) {  // move along
    }
    return true;
  }

  public final double getConversionLine()
    throws NotReadyException
  {
     return (highFast.getMax() + lowFast.getMin()) / 2;
  }

  public final double getBaseLine()
    throws NotReadyException
  {
     return (highSlow.getMax() + lowSlow.getMin()) / 2;
  }

  /**
   * The periods argument indexes TimeRanges.shortLabels, so it must be a valid index; for fast 9
   * and slow 26 the text reads "Cloud (Leading 9…, 26…)".
   */
  public static String describe(int fast, int slow, int periods)
  {
    StringBuffer buffer = new StringBuffer("Cloud (Leading ");
    buffer.append(fast).append(TimeRanges.shortLabels[periods]).append(", ").
      append(slow).append(TimeRanges.shortLabels[periods]).append(")");
    return buffer.toString();
  }
}
