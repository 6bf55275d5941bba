// Simple class for a parabolic SAR (stop and reverse) trailing stop.
public final class TrailingStop
{
  public TrailingStop()
  {
    // While initialized is true the next update only seeds state, and getStop throws.
    initialized = true;
    step = 0.0;
    maxStep = 0.0;
    acceleration = 0.0;
    highRef = lowRef = highPrev = lowPrev = prevHighRef = prevLowRef = 0.0;
    stop = 0.0;
    trending = true;
    flipped = false;
  }

  private boolean initialized;
  private double step, maxStep, acceleration, highRef, lowRef,
     highPrev, lowPrev, prevHighRef, prevLowRef, stop;
  private boolean trending, flipped;

  // Restarts the calculation with the acceleration step and its maximum;
  // the first trend is taken as upward.
  public final boolean reset(double step, double maxStep)
  {
    // The next update takes the seeding path, which clears flipped again.
    initialized = true;
    this.step = step;
    this.maxStep = maxStep;
    acceleration = step;
    trending = true;
    flipped = true;
    return true;
  }

  // Add the next bar into the SAR calculation.
  public final boolean update(double last, double high, double low)
  {
    // The first bar seeds every reference from its own high and low and puts the stop at its low.
    if (initialized) {
      highPrev = highRef = prevHighRef = high;
      lowPrev = lowRef = prevLowRef = low;
      initialized = false;
      flipped = false;
      stop = low;
      return true;
    }

    if (trending) { // trending upward
      // A new uptrend starts its stop at lowRef, the extreme of the ended downtrend, and restarts
      // the acceleration.
      if (flipped) { // first day in an upward trend
        stop = lowRef;  // start from the extreme low of the prior trend
        lowRef = low;
        highRef = high;
        lowPrev = low;
        highPrev = high;
        prevLowRef = low;
        prevHighRef = high;
        // setting the initial acceleration
        acceleration = step;
        flipped = false;
      } else { // established upward trend
        // Each new high raises the acceleration by one step, never past maxStep. With step 0.02
        // and maxStep 0.2, it goes 0.02, 0.04, and so on up to no more than 0.2.
        if (SelectionListener.isLess(
              highRef,
              high)) { // acceleration is increased by the step unless the maximum is reached
          highRef = high;
          if (SelectionListener.isLessOrEqual(acceleration + step, maxStep))
            acceleration += step;
        }

        // Moves the stop by the acceleration fraction toward the extreme, e.g. stop 10, highRef
        // 20, acceleration 0.02 gives 10.2.
        stop = acceleration * (highRef - stop) + stop;

        // keep the stop from moving above the lows of the last two days
        if (SelectionListener.isGreater(stop, lowPrev) || SelectionListener.isGreater(stop, prevLowRef))
          stop = Math.min(lowPrev, prevLowRef);

        // has the low crossed the stop i.e. has the trend reversed?
        if (SelectionListener.isGreaterOrEqual(stop, low)) {
          // The recursive call takes the first-day branch of the new trend and does the end-of-bar
          // shifts, so this call returns without repeating them.
          trending = false;
          flipped = true;
          // make a recursive call to finish up
          update(last, high, low);
          return true;
        }
      }
    } else { // trending downward
      if (flipped) { // first day in a downward trend
        stop = highRef; // start from the extreme high of the prior trend
        lowRef = low;
        highRef = high;

        // resetting any earlier state
        lowPrev = low;
        highPrev = high;
        prevLowRef = low;
        prevHighRef = high;

        // setting the acceleration
        acceleration = step;
        flipped = false;
      } else { // established downward trend
        if (SelectionListener.isGreater(
              lowRef,
              low)) { // acceleration is increased by the step unless the maximum is reached
          lowRef = low;
          if (SelectionListener.isLessOrEqual(acceleration + step, maxStep))
            acceleration += step;
        }

        // Mirror of the upward case: the stop moves down toward the lowest low.
        stop = acceleration * (lowRef - stop) + stop;

        // keep the stop from moving below the highs of the last two days
        if (SelectionListener.isLess(stop, highPrev) || SelectionListener.isLess(stop, prevHighRef))
          stop = Math.max(highPrev, prevHighRef);

        // has the high crossed the stop i.e. has the trend reversed?
        if (SelectionListener.isLessOrEqual(
              stop,
              high)) {
          trending = true;
          flipped = true;
          // make a recursive call to finish up
          update(last, high, low);
          return true;
        }
      }
    }

    // Shift the last two bars' lows and highs, which bound the stop on the next bar.
    prevLowRef = lowPrev;
    prevHighRef = highPrev;
    lowPrev = low;
    highPrev = high;
    return true;
  }

  public final double getStop()
    throws NotReadyException
  {
    if (initialized)
      throw new NotReadyException();
    return this.stop;
  }

  public final boolean isTrending()
  {
    return this.trending;
  }

}
