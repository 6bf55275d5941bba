// Feeds closes into a moving average and raises a signal once the tracker
// (threshold above zero) or the date cycle (otherwise) is full.
public final class SignalDetector
{
  public MovingAverage ma;
  public LongWindowExtrema cycle;
  public DoubleWindowExtrema tracker;
  public int threshold;
  public boolean signaled = false;
  public long date;
  public double value;

  public SignalDetector()
  {
    ma = new MovingAverage();
    // caller must set up cycle, tracker, and threshold as well
  }

  /**
   * signaled is cleared on every bar, so it holds only for the bar that raised it. The tracker or
   * cycle for the chosen branch must be set before the average is ready.
   */
  public final boolean onBar(long date, double close)
  {
    signaled = false;

    if (! ma.add(close))
      return false;

    // With a threshold the value is the tracker's oldest average. Otherwise it is the latest
    // average, with the date taken from cycle.valueAt(0). Exceptions are swallowed and true is
    // returned.
    if (this.threshold > 0) {
      try {
        if (! ma.isReady())
          return true;

        tracker.add(ma.getAverage());
        this.date = date;
        if (tracker.isFull()) {
          this.value = tracker.oldest();
          this.signaled = true;
        }
        return true;
      } catch (Exception E) {
      }
    } else {
      try {
        if (! ma.isReady())
          return true;

        this.value = ma.getAverage();

        cycle.add(date);
        if (cycle.isFull()) {
          this.date = cycle.valueAt(0);
          this.signaled = true;
        }
        return true;
      } catch (Exception E) {
      }
    }

    return true;
  }

}
