public final class MinutelyStockData extends DataSource
{

  @Override
  public final int getKind()
  {
    return SeriesListener.HISTORY_CHANGED;
  }


  // invalid means we should re-request it

  @Override
  public final boolean isValid()
  {
    // Validity is judged from the latest day of the chain.
    MinutelyStockData latest = this;
    while (latest.laterDay != null)
      latest = latest.laterDay;

    boolean notReady = !DataStatus.isReady(latest.key);

    if (notReady)
    {
      // The status is read again, so a day that became ready in between returns false.
      if (DataStatus.isReady(latest.key)) return false;
      return true;
    } else
    {
      // this means, all days should have loaded before
      MinutelyStockData ms = latest.earlierDay;
      // Walks one chain node per offset from -1 down to minStart. Once the chain runs out, any
      // remaining offset that is not ready makes this return true.
      for (int tdayOffset = -1; tdayOffset >= latest.minStart; tdayOffset--)
      {
        if (ms != null)
          ms = ms.earlierDay;
        else if (!DataStatus.isReadyAt(latest.key, tdayOffset))
          return true;
      }
    }

    return false;
  }

  /**
   * Builds the request token for the latest day of this chain.
   *
   * @param  subscriptionRelated  whether to prepend the subscription header
   * @return        the request token, or null if nothing needs to be requested
   */
  @Override
  public final String getName(boolean subscriptionRelated)
  {
    MinutelyStockData latest = this;
    while (latest.laterDay != null) latest = latest.laterDay;

    StringBuilder sb = new StringBuilder();

    if (subscriptionRelated)
    {
      sb.append("a,").append(latest.key.type).append(",").append(ChannelType.MINUTE_DATA);
      sb.append("##");
    }

    String token = SubscriptionKey.buildKey(latest.key, 2);
    System.out.println("minute live data token=" + token);

    // Token forms: "<token>,0,<code>" for today's partial data, "<token>,init,<maxMinuteSeen>"
    // otherwise while not ready. When ready, ",<offset>,0" is added for each offset past the
    // chain's end.
    boolean notReady = !DataStatus.isReady(latest.key);
    if (notReady)
    {
      int code = 0;
      if (latest.lastMinute >= 0 && latest.tdayOffset == 0)
      {
        // The status is checked again; if the day became ready in between, there is nothing to
        // request.
        if (DataStatus.isReady(latest.key))
          return null;
        else
          code = latest.session.fromTradingMinutes(latest.lastMinute);

        sb.append(token).append(",0,").append(code);
        System.out.println("MinutelyStockData formRequestToken=" + sb.toString());
        return sb.toString();
      }
      else
      {
        code = latest.maxMinuteSeen;
        sb.append(token).append(",").append("init").append(",").append(code);
        System.out.println("AMinutelyStockData formRequestToken=" + sb.toString());
        return sb.toString();
      }
    } else
    {
      int code = latest.lastMinute < 0 ? 0 : latest.session.fromTradingMinutes(latest.lastMinute);
      sb.append(token).append(",0,").append(code);

      MinutelyStockData ms = latest.earlierDay;
      // Counts nodes rather than reading their offsets. For example, with latest, one earlier node
      // and minStart -3, this appends ",-2,0,-3,0".
      for (int tdayOffset = -1; tdayOffset >= latest.minStart; tdayOffset--)
      {
        if (ms != null)
          ms = ms.earlierDay;
        else
          sb.append(",").append(tdayOffset).append(",0");
      }
    }

    return sb.toString();
  }

  /**
   * Links ms1 into the chain of ms if it is the day right before the
   * earliest or right after the latest day of that chain.
   *
   * @param  ms   a node of the existing chain
   * @param  ms1  the node to link
   * @return      the latest node of the resulting chain
   */
  private static MinutelyStockData linkNodes (MinutelyStockData ms, MinutelyStockData ms1)
  {
    // ms should be stored as the latest one to show
    while (ms.laterDay != null)
      ms = ms.laterDay;

    // The returned node is always the latest of the chain.
    MinutelyStockData result = ms;

    if (ms == ms1) return result;

    if (ms1 != null)
    {
      if (!ms1.key.key.equals(ms.key.key))
      {
        new Throwable("Unmatched").printStackTrace();
        return result;
      }
    }


    while (ms.earlierDay != null)
      ms = ms.earlierDay;

    // At this point ms and base are both the earliest node; the sink sharing below starts from it.
    MinutelyStockData base = ms;

    if (ms == ms1) return result;

    // first check if they can merge
    int offsetBefore = ms1.tdayOffset - 1;
    int offsetAfter = ms1.tdayOffset + 1;

    // ms1 is linked only if it sits right next to one end of the chain; otherwise the chain is
    // returned unchanged.
    if (base.tdayOffset == offsetAfter)
    {
      // ms1 is the day before base
      ms1.laterDay = base;
      base.earlierDay = ms1;
    } else if (result.tdayOffset == offsetBefore)
    {
      // ms1 is the day after result
      ms1.minStart = result.minStart;

      result.laterDay = ms1;
      ms1.earlierDay = result;

      result = ms1;
    } else
    {
      // The stack trace is printed only when no cutoff date is set.
      if (PriceSeries.getCutoffDate() == 0)
      {
        new Throwable("unexpected condition").printStackTrace();
      }

      return result;
    }

    // share the sink

    if (ms.sink != null)
    {
      // The earliest node's sink wins; otherwise a sink on ms1 is copied to every node of the
      // chain.
      ms1.sink = ms.sink;
    } else if (ms1.sink != null)
    {
      // there is a sink in the linked node
      while (base.earlierDay != null)
        base = base.earlierDay;

      while (base != null)
      {
        base.sink = ms1.sink;
        base = base.laterDay;
      }
    }

    // Marks the latest node so the views refresh.
    result.dirty = true;
    return result;
  }

  /**
   * Merges the given day into the chain of this object.
   *
   * @param  md  the day to merge
   * @return     the latest node of the resulting chain
   */
  public final MinutelyStockData merge(MinutelyStockData md)
  {
    if (md != null)
    {
      if (!md.key.key.equals(key.key))
      {
        // not go further
        new Throwable("Unmatched").printStackTrace();
        return this;
      }
    }

    MinutelyStockData chainNode = null;
    MinutelyStockData newNode = null;

    // A lone node is treated as the one to link into md's chain; otherwise md is linked into this
    // node's chain.
    if (earlierDay == null && laterDay == null)
    {
      chainNode = md;
      newNode = this;
    } else
    {
      newNode = md;
      chainNode = this;
    }


    return linkNodes(chainNode, newNode);
  }

  // open, high, low and close of each minute, four entries per minute

  private float[] prices;


  // volume of each minute

  private long[] volumes;

  // trading session layout of the instrument

  private TradingSession session;

  private int maxMinutes;

  /**
   * -1 means no minute has been set yet.
   */
  private int lastMinute = -1;

  /**
   * -2 means no cap is set; any other value replaces lastMinute as the last minute that readers
   * use.
   */
  private int cachedLastMinute = -2;

  // daily accumulation entries
  private float open, high, low, close;

  private long volume;

  private MinutelyStockData laterDay, earlierDay;

  // indicating modifications -- to decide whether to refresh the views

  private boolean dirty = true;

  public final boolean isDirty()
  {
    return dirty;
  }

  public final void markClean(boolean clearNext)
  {
    dirty = false;
  }

  // earliest trading day offset to request (0 or negative)
  private int minStart = 0;

  /**
   * Gets the tdayOffset attribute of the MinutelyStockData object
   *
   * @return    The tdayOffset value
   */
  public final int getTdayOffset()
  {
    return tdayOffset;
  }

  // extends minStart to tmin unless a day of the chain already has that offset

  public final boolean tryExtendMinStart(int tmin)
  {
    // Only a tmin above minBound is accepted, and only if no node from this one backwards already
    // has that offset. Returns whether minStart changed.
    if (minBound < tmin)
    {
      MinutelyStockData day = this;
      while (day != null)
      {
        if (day.tdayOffset == tmin)
          return false;
        day = day.earlierDay;
      }
      minStart = tmin;
      return true;
    } else
      return false;
  }

  // -400 means no limit has been set
  private int minBound = -400;

  public final void setLimit(int lim)
  {
    minBound = lim;
  }


  public final MinutelyStockData getLaterDay()
  {
    return laterDay;
  }

  public final MinutelyStockData getEarlierDay()
  {
    return earlierDay;
  }


  // event emitter
  private EventSeries sink = null;

  /**
   * A dummy day at offset 0 with arrays for 540 minutes allocated up front.
   */
  private MinutelyStockData(IndexEntry stk, EventSeries sink)
  {
    // create a dummy object
    this(null, 0, stk, sink);

    prices = new float[540 * 4];
    volumes = new long[540];

  }

  private MinutelyStockData(PackedDate date, int tdayOffset, IndexEntry stk, EventSeries sink)
  {
    super(stk);

    // If no trading date is found, the calendar stays unbound and computeTimestamp returns 0.
    if (date == null)
      date = tradingDateAt(stk.type, tdayOffset);

    if (date != null)
      bindCalendar(date, tdayOffset);

    this.sink = sink;

    lastMinute = -1;
    cachedLastMinute = -2;
    volume = 0;

    // initialize
    open = 0;

    // the minute series layout of the instrument's market
    session = TradingHours.findSessions(stk.type, stk.name);
    maxMinutes = session.getSessionLength();
  }

  /**
   * Creates a dummy object with allocated arrays.
   *
   * @param  asset     the instrument
   * @param  sink      the event sink
   * @return           the new object
   */
  public static MinutelyStockData create(IndexEntry asset, EventSeries sink)
  {
    return new MinutelyStockData(asset, sink);
  }

  /**
   * Gets the day with the given offset from the subscribed chain, or creates it.
   *
   * @param  date          the trading date
   * @param  dayOffset     the trading day offset
   * @param  asset         the instrument
   * @return               the found or created object
   */
  public static MinutelyStockData getOrCreate(PackedDate date, int dayOffset, IndexEntry asset)
  {
    // Walks from the node the registry returns toward earlier days; offsets decrease along the
    // way.
    MinutelyStockData msd = SubscriptionRegistry.subscribe(asset);
    MinutelyStockData later = null;
    while (msd != null)
    {
      if (msd.tdayOffset == dayOffset)
      {
        // An existing day with a different date is still returned, and only a stack trace is
        // printed.
        if (date.getTimeMillis() != msd.tradingDate.getTimeMillis())
          new Throwable("unexpected condition: " + date.formatCompact() + " (" + date.getTimeMillis() + ") != " +
              msd.tradingDate.formatCompact() + " (" + msd.tradingDate.getTimeMillis() + ") for " + dayOffset).printStackTrace();
        return msd;
      } else if (msd.tdayOffset < dayOffset)
        break;
      else
      {
        // Later days that are passed are marked so their views refresh.
        msd.dirty = true;
        later = msd;

        msd = msd.earlierDay;
      }
    }

    // not found - create the day and link it between the last later day and the earlier day
    MinutelyStockData earlier = msd;
    msd = new MinutelyStockData(date, dayOffset, asset, null);
    // If no later day was passed, the new node is returned unlinked.
    if (later != null)
    {
      later.earlierDay = msd;
      msd.laterDay = later;
      msd.earlierDay = earlier;
      if (earlier != null)
        earlier.laterDay = msd;
    }
    return msd;
  }

  /**
   * Gets the high attribute of the MinutelyStockData object
   *
   * @return    The high value
   */
  public final double getHigh()
  {
    return high;
  }

  /**
   * Gets the low attribute of the MinutelyStockData object
   *
   * @return    The low value
   */
  public final double getLow()
  {
    return low;
  }

  /**
   * Gets the open attribute of the MinutelyStockData object
   *
   * @return    The open value
   */
  public final double getOpen()
  {
    return open;
  }

  /**
   * Gets the close attribute of the MinutelyStockData object
   *
   * @return    The close value
   */
  public final double getClose()
  {
    return close;
  }

  /**
   * Gets the volume attribute of the MinutelyStockData object
   *
   * @return    The volume value
   */
  public final long getVolume()
  {
    return volume;
  }

  private float lastPrice = 0f;

  // special trade date
  private PackedDate tradingDate;

  // trading days offset data
  private int tdayOffset;

  /**
   * Sets the volume of a minute, filling the gap before it.
   *
   * @param  minute   The minute index
   * @param  volume  The volume
   */
  public final boolean setMinuteData(int minute, long volume)
  {
    // Requires an earlier setMinute, because the arrays and lastMinute come from it.
    if (lastMinute == -1)
    {
      new Throwable("unexpected").printStackTrace();
      return false;
    }

    if (minute > maxMinutes) return false;
    // A complete day accepts nothing but still reports success.
    if (complete) return true;

    if (lastMinute != minute)
    {
      if (lastMinute >= minute)
      {
        new Throwable("unexpected: " + lastMinute + ", " + minute).printStackTrace();
        return false;
      }

      int id = lastMinute + 1;
      // fill the gap
      while (id <= minute)
      {
        int slot = id << 2;
        prices[slot] = lastPrice;
        prices[slot + 1] = lastPrice;
        prices[slot + 2] = lastPrice;
        prices[slot + 3] = lastPrice;

        volumes[id] = 0;

        loaded = true;
        id++;
      }
      lastMinute = minute;
    }

    volumes[minute] = volume;
    loaded = true;
    return true;
  }

  /**
   * Sets the minute attribute of the MinutelyStockData object
   *
   * @param  minute   The minute index
   * @param  open    The open price
   * @param  high    The high price
   * @param  low     The low price
   * @param  price   The close price
   * @param  volume  The volume
   * @param  mask    if true, only fill the gap through minute with the last price
   * @return         whether the data changed
   */
  public final boolean setMinute(int minute, float open, float high, float low, float price, long volume, boolean mask)
  {
    if (minute > maxMinutes) return false;

    if (lastMinute == -1)
    {
      // allocate the arrays on first use
      prices = new float[540 * 4];
      volumes = new long[540];
    }

    // An earlier minute is never overwritten. It returns false if the volume matches and loaded if
    // it differs.
    if (lastMinute > minute)
    {
      if (volumes[minute] == volume)
        return false;
      else
      {
        new Throwable("Invalid " + lastMinute + ">" + minute + ", " + tdayOffset + ", " + key).printStackTrace();
        return loaded;
      }
    }

    if (complete)
      return true;

    int fillFrom = lastMinute + 1;
    int fillTo = minute;

    // Example: lastMinute 4, minute 7. Without mask, minutes 5 and 6 are filled with lastPrice and
    // zero volume, and 7 is set from the arguments. With mask, 5 to 7 are filled and lastMinute
    // becomes 7.
    if (!mask)
    {
      // the minute itself is set below
      fillTo = minute - 1;
    }


    for (int id = fillFrom; id <= fillTo; id++)
    {
      int slot = id << 2;

      prices[slot] = lastPrice;
      prices[slot + 1] = lastPrice;
      prices[slot + 2] = lastPrice;
      prices[slot + 3] = lastPrice;

      volumes[id] = 0L;

      loaded = true;
    }

    if (mask)
    {
      if (lastMinute < fillTo)
        lastMinute = fillTo;
      return loaded;
    }

    // A repeated last minute is skipped only if its volume is unchanged; a new volume overwrites
    // it.
    if (lastMinute == minute &&
        volumes[minute] == volume)
    {
      // no need to repeating set it
      return false;
    }

    int slot = minute << 2;

    // replace missing prices
    if (price < .000999)
      price = lastPrice;

    if (open < .000999)
    {
      if (lastPrice > .005)
        open = lastPrice;
      else
        open = price;
    }


    if (low < .000999)
      low = open;

    if (high < .000999)
      high = Math.max(open, price);

    prices[slot] = open;
    prices[slot + 1] = high;
    prices[slot + 2] = low;
    prices[slot + 3] = price;
    lastPrice = price;

    volumes[minute] = volume;

    // the most recent one
    if (lastMinute < minute)
      lastMinute = minute;

    loaded = true;
    return true;
  }

  /**
   * Gets the loaded attribute of the MinutelyStockData object
   *
   * @return    true if loaded or dirty
   */
  @Override
  public final boolean isLoaded()
  {
    // A dirty object counts as loaded even before any data arrives.
    return loaded || dirty;
  }

  // recompute the day's open, high, low, close and volume up to the last minute
  public final void computeSummary()
  {
    if (volumes == null || volumes.length == 0) return;

    // Honors the cap set by nextRequestTime.
    int lastmin = cachedLastMinute == -2 ? lastMinute : cachedLastMinute;
    if (lastmin < 0)
    {
      open = high = low = close = 0;
      volume = 0;
      return;
    }

    open = prices[0];
    high = prices[1];
    low = prices[2];
    close = prices[3];
    volume = volumes[0];

    for (int idx = 1; idx <= lastmin; idx++)
    {

      int slot = idx << 2;
      if (high < prices[slot + 1])
        high = prices[slot + 1];

      // Values below 0.0001 count as unset, so the first positive low or open replaces them.
      if (low < 0.0001 || low > prices[slot + 2])
        low = prices[slot + 2];

      if (open < 0.0001)
        open = prices[slot];

      volume += volumes[idx];

      // With lastmin 0 the loop does not run, and close stays minute 0's close.
      if (idx == lastmin)
      {
        // the last minute
        close = prices[slot + 3];
      }
    }
  }


  @Override
  public final String toString()
  {
    return "MinutelyStockData @ " + DateFormatter.formatDate(tradingDate, "-") + " , tday_offset=" + tdayOffset;
  }

  /**
   * Gets the tradingDate attribute of the MinutelyStockData object
   *
   * @return The tradingDate value, 0 if not set
   */

  public final long getTradingDate()
  {
    if (tradingDate == null) return 0;
    return tradingDate.getTimeMillis();
  }

  private boolean initialized = false;

  // complete: the day gets no more data
  private boolean complete = false;


  /**
   * Sets the calendar attribute of the MinutelyStockData object
   *
   * @param date The new calendar value
   */
  public final PackedDate bindCalendar(PackedDate date, int dayOffset)
  {
    // A calendar can be bound only once; later calls return the first date.
    if (initialized)
    {
      new Throwable("unexpected call").printStackTrace();
      return tradingDate;
    }

    if (date == null) return null;

    initialized = true;

    if (tradingDate == null)
      tradingDate = new PackedDate(date.getYearOffset(), date.getMonth(), date.getDay());
    else
      tradingDate.setDate(date.getYearOffset(), date.getMonth(), date.getDay());

    tdayOffset = dayOffset;

    {
      int weekNum = tradingDate.getWeekdayIndex();
      // Weekend days are marked complete, so minute setters ignore further data.
      if (weekNum == 6 || weekNum == 0) // Saturday or Sunday
      {
        complete = true;
      }
    }
    return tradingDate;
  }

  /**
   * Whether a calendar has been bound.
   *
   * @return    the initialized flag
   */
  public final boolean isInitialized()
  {
    return initialized;
  }

  private int maxMinuteSeen = 0;

  public final void updateMaxMinute(int mins)
  {
    // Only applies while no limit is set. Each 540 minutes beyond the first moves minStart back
    // one day. For example, 1200 minutes gives -2.
    if (minBound == -400 && maxMinuteSeen < mins)
    {
      maxMinuteSeen = mins;

      int days = 0;
      while (mins > 540)
      {
        mins -= 540;
        days--;
      }

      if (minStart > days)
        minStart = days;
    }
  }

  // analysis utilities

  BarSummary buildBars(int barIndex, int timeSpan, int start)
  {
    int lastmin = cachedLastMinute == -2 ? lastMinute : cachedLastMinute;

    BarSummary bar = new BarSummary();

    int endMinute;

    // 60 builds hourly bars from session times, ending 3,599,000 ms after the bar start. Other
    // spans are fixed minute ranges: bar 2 of span 5 covers minutes 10 to 14.
    if (timeSpan == 60)
    {
      long base = computeTimestamp(barIndex, 60); // stand for 1 hour

      if (base <= 0)
        return null;

      if (start == -1)
        start = session.minuteOfDayAt(base);

      // the ending minute
      endMinute = session.minuteOfDayAt(base + 3599000);
    } else
    {
      if (start == -1)
        start = barIndex * timeSpan;

      endMinute = (barIndex + 1) * timeSpan - 1;
    }


    boolean started = false;

    bar.volume = 0;
    // adjust max requested endminute
    if (endMinute > lastmin)
      endMinute = lastmin;

    if (endMinute < 0)
      return null;

    for (int id = start; id <= endMinute; id++)
    {
      int slot = id << 2;

      long vol = volumes[id];

      bar.volume += vol;

      if (!started)
      {
        bar.open = prices[slot];
        bar.high = prices[slot + 1];
        bar.low = prices[slot + 2];
        started = true;
      } else
      {

        float high = prices[slot + 1];
        float low = prices[slot + 2];

        if (high > bar.high)
          bar.high = high;

        if (low < bar.low)
          bar.low = low;
      }
    }

    bar.close = prices[(endMinute << 2) + 3];

    // If start is past the end, the bar is flat at the end minute's close.
    if (started == false)
    {
      bar.open = bar.close;
      bar.high = bar.close;
      bar.low = bar.close;
    }

    bar.lastIndex = endMinute;

    return bar;
  }

  // let sharedCalendar to set the time every time

  private final static PackedDate sharedCalendar = new PackedDate();

  /**
   * Gets the time of the next minute to request.
   *
   * @return    the time of the next minute, -1 if none is pending, 0 for time <= 0
   */
  public final long nextRequestTime(long time)
  {
    synchronized (sharedCalendar)
    {
      sharedCalendar.setTimeMillis(time);

      if (time > 0)
      {
        // Caps the minutes that readers see. The time of the next minute is returned only if the
        // data extends beyond the cap.
        cachedLastMinute = session.minutesSinceOpen(sharedCalendar);
        if (cachedLastMinute < lastMinute)
          return computeTimestamp(cachedLastMinute + 1, 1);
        else
          return -1;
      } else
      {
        cachedLastMinute = -2; // not defined
        return 0;
      }
    }
  }

  /**
   * Gets the lastMinute attribute of the MinutelyStockData object
   *
   * @return    The lastMinute value
   */
  public final int getLastMinute()
  {
    return lastMinute;
  }

  /**
   * Gets the indexForPeriod attribute of the MinutelyStockData object
   *
   * @param  timeSpan
   * @return          The indexForPeriod value
   */
  public final int getIndexForPeriod(int timeSpan)
  {
    int lastmin = cachedLastMinute == -2 ? lastMinute : cachedLastMinute;
    if (timeSpan == 60)
      return session.sessionIndexOfMinute(lastmin);
    else
    {
      if (lastmin == -1) return lastmin;
      // For example, lastmin 14 with span 5 gives bar 2; -1 stays -1.
      return lastmin / timeSpan;
    }
  }

  public final long computeTimestamp(int id, int period)
  {
    // Needs a bound calendar; returns 0 otherwise.
    if (!initialized)
    {
      new Throwable("unexpected call").printStackTrace();
      return 0;
    }

    return session.advance(tradingDate, id, period);
  }

  public final int getLatestDayIndex()
  {
    return session.getPeriodCount(1);
  }

}
