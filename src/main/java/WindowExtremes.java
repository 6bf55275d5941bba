// Simple Extremes class providing access to extreme values over a moving
// window that can be computed when needed.  This class extends
// MovingAverage to reuse its buffering of values, from which the maximum
// and the minimum are derived.
public final class WindowExtremes
  extends MovingAverage
{
  public WindowExtremes()
  {
    super();
  }

  // Returns the highest value in the window.  Requires that init(...) was called.
  public final double getMax()
    throws NotReadyException
  {
    // The scan reads the inherited buffer, which is only kept current under a simple init. In
    // exponential mode add stops writing the buffer once it fills.
    if (count < period)
      throw new NotReadyException();

    double value = values[0];

    for (int i = 1; i < count; i++) {
      if (value < values[i])
        value = values[i];
    }
    return value;
  }

  // Returns the lowest value in the window.  Requires that init(...) was called.
  public final double getMin()
    throws NotReadyException
  {
    // Same scan as getMax, keeping the smallest value.
    if (count < period)
      throw new NotReadyException();

    double value = values[0];

    for (int i = 1; i < count; i++) {
      if (value > values[i])
        value = values[i];
    }
    return value;
  }

}
