// On Balance Volume indicator.
public final class OnBalanceVolume
{
  private boolean started = true, hasPrevious = false;
  private long total;
  private long previousPrice;

  public final boolean reset()
  {
    started = true;
    hasPrevious = false;
    total = previousPrice = 0;
    return true;
  }

  public final boolean add(double price, long volume)
  {
    // Scaling by 1000 with rounding makes tiny moves count as unchanged; 10.0004 becomes 10000,
    // equal to 10.0, so the volume is neither added nor subtracted.
    long longPrice = (long)(price * 1000.0 + 0.5);

    // The first bar seeds the total with its own volume and gives getTotal a value.
    if (started) { // initialize the total
      total = volume;
      started = false;
      hasPrevious = true;
    } else { // continuous calculation applying up and down ticks
      if (longPrice > previousPrice)
        total += volume;
      else if (longPrice < previousPrice)
        total -= volume;
    }

    previousPrice = longPrice;
    return true;
  }

  public final double getTotal()
    throws NotReadyException
  {
    if (!hasPrevious)
      throw new NotReadyException();
    return total;
  }
}
