/**
 * Estimates a data time from the latest pending index (counted in seconds) plus the wall time
 * elapsed since that index was set.
 */
final class RefreshClock
{

  /**
   * Constructor for the RefreshClock object
   *
   * @param  stockId  the stock id
   * @param  baseDay  the base offset subtracted from the pending index
   */
  RefreshClock(int stockId, int baseDay)
  {
    this.stockId = stockId;
    this.baseDay = baseDay;
  }

  // subscription id
  private int stockId;

  // offset subtracted from the pending index
  private int baseDay;

  // most recent pending index, -1 when none is set
  private final LongHolder pending = new LongHolder(-1);

  // record the time when the last update was made
  private long lastUpdateMillis;

  // reference time of the trading day, 0 until loaded
  private long baseMillis = 0;

  // 2: initial, 1: pending index set; nothing is updated at 0 or below
  private byte state = 2;

  /**
   * Sets the pendingIndex attribute of the RefreshClock object
   *
   * @param  index  The new pendingIndex value
   */
  final void setPendingIndex(int index)
  {
    if (state <= 0) return;

    // Only raises the index. Setting it leaves the initial state, so setIndexFromMinutes stops
    // applying.
    if (pending.value < index)
    {
      state = 1;
      pending.value = index;
      lastUpdateMillis = System.currentTimeMillis();
    }
  }

  /**
   * Sets the pending index from a number of minutes
   *
   * @param  minutes  The number of minutes
   */
  final void setIndexFromMinutes(int minutes)
  {
    if (state == 2)
    {
      // Minutes become seconds, so 5 gives 300. The state is not changed, so later calls overwrite
      // the value, even with a lower one.
      pending.value = minutes * 60;
      lastUpdateMillis = System.currentTimeMillis();
    }
  }

  // shared calendar object

  private final static PackedDate calendar = new PackedDate();

  // current clock time
  private long timeMillis = -1;

  // end of the current minute
  private long endMillis = -1;

  /**
   * Advances the clock to the given time.
   *
   * @return    false if the clock could not be initialized or has no pending index
   */
  public final boolean tick(long now)
  {
    // The base time is loaded lazily from the trading date at offset 0. Dates are loaded once if
    // missing, and the method returns false while they stay unavailable.
    if (baseMillis == 0)  // by default, it is 0
    {
      boolean ok = true;
      if (baseMillis == 0)
      {
        if (DataSource.hasNoTradingDates(stockId))
        {
          DataSource.loadTradingDates(stockId);
          // try again
          if (DataSource.hasNoTradingDates(stockId))
            ok = false;
          else
            baseMillis = DataSource.tradingDateAt(stockId, 0).getTimeMillis();
        }
        else
          baseMillis = DataSource.tradingDateAt(stockId, 0).getTimeMillis();
      }

      if (!ok) return false;
    }

    if (pending.value == -1)
    {
      timeMillis = -1;
      endMillis = -1;
      return false;
    }

    // give a 500 millisecond window
    long diff = now - lastUpdateMillis;
    // Within 500 ms of the last update, the previous times are kept.
    if (diff < 500)
      return true;

    // Example: base B, pending 3600, baseDay 0, 2000 ms elapsed gives B + 3,602,000.
    timeMillis = baseMillis + diff + (pending.value - baseDay) * 1000L;

    // The calendar is static and shared, hence the lock.
    synchronized (calendar)
    {
      calendar.setTimeMillis(timeMillis);
      calendar.setEndOfMinute(59);
      endMillis = calendar.getTimeMillis();
    }
    return true;
  }

  /**
   * Gets the timeMillis attribute of the RefreshClock object
   *
   * @return    The timeMillis value
   */
  public final long getTimeMillis()
  {
    if (baseMillis == 0)
    {
      new Throwable("not initialized").printStackTrace();
      return -1;
    } else
      return timeMillis;
  }

  /**
   * Gets the endMillis attribute of the RefreshClock object
   *
   * @return    The endMillis value
   */
  public final long getEndMillis()
  {
    if (baseMillis == 0)
    {
      new Throwable("not initialized").printStackTrace();
      return -1;
    } else
      return endMillis;
  }

}
