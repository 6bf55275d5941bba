// Classic pivot points with four resistance and four support levels.
public final class PivotPoints
{
  private double pivot, upper1, upper2, upper3, upper4,
                 lower1, lower2, lower3, lower4;

  public PivotPoints()
  {
    pivot = upper1 = upper2 = upper3 = upper4 = 0.0;
    lower1 = lower2 = lower3 = lower4 = 0.0;
  }

  public final boolean calculate(double close, double high, double low)
  {
    // Example: close 10, high 12, low 8 gives pivot 10, upper1 12, lower1 8, upper2 14, lower2 6,
    // upper3 16, lower3 4, upper4 22, lower4 -2.
    pivot = (close + high + low) / 3;

    upper1 = 2 * pivot - low;
    lower1 = 2 * pivot - high;

    upper2 = pivot + (high - low);
    lower2 = pivot - (high - low);

    upper3 = high + 2 * (pivot - low);
    lower3 = low - 2 * (high - pivot);

    upper4 = pivot + 3 * (high - low);
    lower4 = pivot - 3 * (high - low);

    return true;
  }

  public final double getPivot()
  {
    return pivot;
  }

  public final double getUpper1()
  {
    return upper1;
  }

  public final double getLower1()
  {
    return lower1;
  }

  public final double getUpper2()
  {
    return upper2;
  }

  public final double getLower2()
  {
    return lower2;
  }

  public final double getUpper3()
  {
    return upper3;
  }

  public final double getLower3()
  {
    return lower3;
  }

}
