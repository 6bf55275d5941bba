/**
 * Mutable holder for one tick's time, price and volume, filled by getPoint from a chunk slot.
 */
public final class DataPoint
{
  public long timeMillis;

  public double price;

  public long volume;
}
