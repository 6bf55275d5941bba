// Average directional index (ADX) together with the +DI and -DI lines.
public final class TrendStrengthIndex
{
  /**
   * The smoothed sums and adx carry across bars; prevHigh, prevLow and prevClose hold the prior
   * bar for the true range and directional moves.
   */
  private double trueRange, upMove, downMove, dx, smoothedRange, smoothedUp,
                 smoothedDown, adx, plusDi, minusDi, prevHigh, prevLow,
				 prevClose, rawUp, rawDown;
  private int tickCount = 0, filled = 0, adxCount = 0, period = 0;
  private boolean ready = true;

  public final boolean setPeriod(int period)
  {
    smoothedRange = smoothedUp = smoothedDown = adx = plusDi = minusDi =
                           prevHigh = prevLow = prevClose = rawUp =
						    rawDown = 0.0;
    tickCount = filled = adxCount = 0;
    // A zero period keeps the previously set period, so false comes only when no nonzero period
    // was ever set.
    if (period != 0)
      this.period = period;
    if (this.period == 0)
      return false;
    ready = true;
    return true;
  }

  public final boolean update(double close, double high, double low)
  {
    // While ready is true the bar only seeds the previous values and the range sum; no directional
    // move comes from it.
    if (ready) {
      trueRange = high - low;
      prevClose = close;
      prevHigh = high;
      prevLow = low;
      upMove = downMove = dx = 0.0;

      smoothedRange = trueRange;
      smoothedUp = upMove;

      filled++;
      ready = false;
      return true;
    }

    tickCount++;

    if (tickCount == period)
      tickCount = 0;

    double theHighLow, theHighClose, theLowClose;

    // True range is the widest of high-low, high-to-previous-close and low-to-previous-close.
    theHighLow = Math.abs(high - low);
    theHighClose = Math.abs(high - prevClose);
    theLowClose = Math.abs(low - prevClose);
    trueRange = Math.max(Math.max(theHighLow, theHighClose),
                         theLowClose);

	rawUp = high - prevHigh;
	rawDown = prevLow - low;

    // Each bar counts in filled until it reaches period, so with period 14 the first ADX appears
    // on the 14th bar.
    if (filled >= period) { // the smoothing formulas
      if (adxCount < period)
        adxCount++;

      // Only the larger positive move counts; equal up and down moves both become zero.
      if (rawUp > 0 && rawUp > rawDown)
        upMove = rawUp;
      else
        upMove = 0;
      if (rawDown > 0 && rawDown > rawUp)
        downMove = rawDown;
      else
        downMove = 0;

      // Wilder smoothing: with period 14 the old sum keeps 13/14 of its weight before the new move
      // is added.
      smoothedUp = upMove + smoothedUp * (period - 1) / period;
      smoothedDown = downMove + smoothedDown * (period - 1) / period;
      smoothedRange = trueRange + smoothedRange * (period - 1) / period;

      // Example: plusDi 30 and minusDi 10 give dx = 20 / 40 * 100 = 50.
      plusDi = smoothedUp * 100 / smoothedRange;
      minusDi = smoothedDown * 100 / smoothedRange;

      // Until adxCount reaches period the ADX is a plain running mean; with adxCount 2, adx 50 and
      // dx 30 it becomes 40.
      if (adxCount < period) {
        if (minusDi > 0.0001 || plusDi > 0.0001) {
          dx = Math.abs(minusDi - plusDi) / (minusDi + plusDi) * 100;
          adx = (adx * (adxCount - 1) + dx) / adxCount;
        } else {
          // When both lines are near zero dx is taken as 100.
          dx = 100.00;
          adx = (adx * (adxCount - 1) + dx) / adxCount;
        }
      } else {
        if (minusDi > 0.0001 || plusDi > 0.0001) {
          dx = Math.abs(minusDi - plusDi) / (minusDi + plusDi) * 100;
          adx = (adx * (period - 1) + dx) / period;
        } else {
          dx = 100;
          adx = (adx * (period - 1) + dx) / period;
        }
      }
    } else { // 1st value is simple SUM
      filled++;

      smoothedRange += trueRange;

      if (rawUp > 0.0 && rawUp > rawDown)
        upMove = rawUp;
      else
        upMove = 0.0;
      if (rawDown > 0.0 && rawDown > rawUp)
        downMove = rawDown;
      else
        downMove = 0.0;

      smoothedUp += upMove;
      smoothedDown += downMove;

      // The first ADX is just the first dx, counted as one of the period values.
      if (filled == period) { // first adx
        plusDi = smoothedUp * 100 / smoothedRange;
        minusDi = smoothedDown * 100 / smoothedRange;
        if (minusDi > 0.0001 || plusDi > 0.0001) {
          dx = Math.abs(minusDi - plusDi) / (minusDi + plusDi) * 100;
          adx = dx;
        } else {
          dx = 100;
          adx = dx;
        }
        adxCount++;
      }
    }

    // Stored only after the smoothing, since rawUp, rawDown and the true range above use the prior
    // bar.
    prevClose = close;
    prevHigh = high;
    prevLow = low;
    return true;
  }

  public final boolean isReady()
  {
    if (filled >= period)
      return true;
    return false;
  }

  public final double getAdx()
    throws NotReadyException
  {
    if (filled < period)
      throw new NotReadyException();
    // The ADX reads zero until adxCount reaches period - 1.
    if (adxCount < period - 1)
      return 0.0;
    return adx;
  }

  public final double getPlusDi()
    throws NotReadyException
  {
    if (filled < period)
      throw new NotReadyException();
    return plusDi;
  }

  public final double getMinusDi()
    throws NotReadyException
  {
    if (filled < period)
      throw new NotReadyException();
    return minusDi;
  }

}
