// A class pairing two moving averages.
public final class MovingAveragePair
{
  /**
   * Both averages need init before their first add.
   */
  public MovingAverage fast;
  public MovingAverage slow;

  public MovingAveragePair()
  {
    fast = new MovingAverage();
    slow = new MovingAverage();
  }

}
