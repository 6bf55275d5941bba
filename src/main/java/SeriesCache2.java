/*
 * Holds one cache per exchange type and key, kept in a static per-exchange map, and turns two data
 * feeds into chart arrays. Tick data, attached or subscribed on demand, is copied by loadCells
 * into raw arrays read as unit 3. Minute data attached through attachTradingSeries is aggregated
 * by loadSeries into bars for each entry of periods, read as units 4 and up. DelayManager and its
 * controller thread call notifyChange with a clock time. A positive time cuts data off at that
 * instant and records nextChange or nextDelay as the next wake-up, and each reload then notifies
 * the weakly held listeners.
 */
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public final class SeriesCache2 {
  private static final HashMap[] instances;
  static {
		instances = new HashMap[ExchangeData.exchangeCount];
		for (int i = 0; i < ExchangeData.exchangeCount; i++) {
			instances[i] = new HashMap();
		}
  }
  /**
   * The lookup uses key.key inside the map for key.type; a miss creates and stores a new cache, so
   * later calls get the same instance.
   */
  public static SeriesCache2 forKey(final IndexEntry key) {
		SeriesCache2 cache;
		final HashMap map = instances[key.type];
		cache = (SeriesCache2) map.get(key.key);
		if (cache == null) {
			cache = new SeriesCache2(key);
			map.put(key.key, cache);
		}
		return cache;
  }

  public final IndexEntry key;
  private SeriesCache2(final IndexEntry k) {
		key = k;
		// The adjuster supplies the price factor, price offset and volume divisor applied to each
		// bar in loadSeries.
		adjuster = TrackedSeries.forKey(key);
  }

  private ArrayList listeners = null;
  /**
   * Listeners are held through WeakReference so the cache does not keep them alive. An identity
   * match with a live entry skips the add.
   */
  public final synchronized void addListener(final SeriesListener li) {
		if (listeners == null) {
			listeners = new ArrayList();
		}
		for (int i = listeners.size() - 1; i >= 0; i--) {
			final WeakReference ref = (WeakReference) listeners.get(i);
			final SeriesListener listener = (SeriesListener) ref.get();
			if (listener == li) return;
		}
		// add the listener
		listeners.add(new WeakReference(li));
  }

  /**
   * Runs under the cache's lock, so a tick copy and a bar rebuild never overlap on the same cache.
   */
  final synchronized void notifyChange(final int type, final long msec) {
		switch(type) {
		case SeriesListener.PRICE_CHANGED:
			loadCells(msec);
			return;
		case SeriesListener.HISTORY_CHANGED:
			loadSeries(msec);
			return;
    default:
    	new Throwable("unknown: " + type).printStackTrace();
		}
  }
  /**
   * Walking backwards lets cleared references be removed without shifting entries not yet visited.
   */
  private void notifyListeners(final int type) {
		if (listeners == null) return;
		for (int i = listeners.size() - 1; i >= 0; i--) {
			final WeakReference ref = (WeakReference) listeners.get(i);
			final SeriesListener listener = (SeriesListener) ref.get();
			if (listener == null) {
				// remove from list
				listeners.remove(i);
				continue;
			}
			listener.onSeriesEvent(key.type, key.key, type);
		}
  }

  // Cells
  private TickStockData dataSeries = null;
  // Series
  private MinutelyStockData tradingSeries = null;
  /**
   * The outer index is a position in periods, from 1-minute bars at 0 to 60-minute bars at 5. A
   * getter unit u of 4 or more reads slot u-4.
   */
  private double[][] openPrices, highPrices, lowPrices, upperPrices, lowerPrices, closePrices;
  private PackedDate[][] points;
  private long[][] volumes;
  private int[] counts;
  /**
   * For each period, this is the bar index on the latest day where an incremental rebuild
   * restarts.
   */
  private int[] startIndexes;
  // Exec
  private double[] rawValues;
  /**
   * Only the first size entries are valid; the arrays are reused across reloads and grow only.
   */
  private PackedDate[] tickPoints; // same as points  !!!
  private long[] rawVolumes; 	
  private int size;

  private void loadCells(final long msec) {
		if (dataSeries == null) {
			dataSeries = SubscriptionRegistry.subscribeWithTag(key, null);
		}

		final boolean untilClock = msec > 0;
		int newSize = 0;
		// Grows to 1.3 times the tick count when too small, with a floor of 50. For example, 100
		// ticks against 80 slots gives 130 slots.
		if (rawValues == null || rawValues.length < dataSeries.countTicks()) {
			newSize = (int) (dataSeries.countTicks() * 1.3);
		}
		if (newSize < 50) {
			newSize = 50;
		}
		if (rawValues == null || rawValues.length < newSize) {
			rawValues = new double[newSize];
			tickPoints = new PackedDate[newSize];
			rawVolumes = new long[newSize];
		}

		// copy from series
		final int startIndex = dataSeries.firstChunkIndex == -1 ? -1 :
			dataSeries.getChunk(dataSeries.firstChunkIndex).firstIndex;
		// startIndex is the first index of the first chunk, or -1 when there is no chunk, in which
		// case nothing is copied and size is left unchanged.
		final int endIndex = dataSeries.getLastTickIndex();
		// nextChange stays -1 unless a tick later than the clock time is found; -1 lets the
		// controller drop this watcher.
		nextChange = -1;
		if (startIndex >= 0) {
			size = 0;
			long lastTime = 0;
			long increment = 0;
			for (int i = startIndex; i <= endIndex; i++) {
				final DataPoint pt = dataSeries.getPoint(i);
				if (pt == null) continue;
				final long time = pt.timeMillis;
				// A clock time of 0 or less copies every tick. Otherwise copying stops at the
				// first tick after msec, whose time becomes the next wake-up.
				if (untilClock && (time > msec)) {
					nextChange = time;
					break;
				}
				rawValues[size] = pt.price;
				// Ticks that share a millisecond get spread out one millisecond apart. For
				// example, three ticks at 1000 become 1000, 1001 and 1002.
				if (time != lastTime) {
					lastTime = time;
					increment = 0;
				} else {
					increment++;
				}
				final long tickTime = lastTime + increment;
				if (tickPoints[size] != null) {
					tickPoints[size].setTimeMillis(tickTime);
				} else {
					tickPoints[size] = new PackedDate(tickTime);
				}
				rawVolumes[size] = pt.volume;
				size++;
			}
		}
		notifyListeners(SeriesListener.PRICE_CHANGED);
  }
  /**
   * Unit 3 serves ticks, and all four price getters return the same rawValues array for it. Units
   * 4 and up serve bars. Any other unit logs a trace and returns null.
   */
  public final double[] getPrices(final int unit) {
		if (unit >= 4) {
			if (closePrices != null) {
				return closePrices[unit - 4];
			}
			return null;
		}
		if (unit == 3) {
			return rawValues;
		}
		new Throwable("unknown:" + unit).printStackTrace();
		return null;
  }
  public final double[] getLows(final int unit) {
		if (unit >= 4) {
			if (lowPrices != null) {
				return lowPrices[unit - 4];
			}
			return null;
		}
		if (unit == 3) {
			return rawValues;
		}
		new Throwable("unknown:" + unit).printStackTrace();
		return null;
  }
  public final double[] getHighs(final int unit) {
		if (unit >= 4) {
			if (highPrices != null) {
				return highPrices[unit - 4];
			}
			return null;
		}
		if (unit == 3) {
			return rawValues;
		}
		new Throwable("unknown:" + unit).printStackTrace();
		return null;
  }
  public final double[] getOpens(final int unit) {
		if (unit >= 4) {
			if (openPrices != null) {
				return openPrices[unit - 4];
			}
			return null;
		}
		if (unit == 3) {
			return rawValues;
		}
		new Throwable("unknown:" + unit).printStackTrace();
		return null;
  }
  
  public final PackedDate[] getPoints(final int unit) {
		if (unit >= 4) {
			if (points != null) {
				return points[unit - 4];
			}
			return null;
		}
		if (unit == 3) {
			return tickPoints;
		}
		new Throwable("unknown:" + unit).printStackTrace();
		return null;
  }
  public final long[] getVolumes(final int unit) {
		if (unit >= 4) {
			if (volumes != null) {
				return volumes[unit - 4];
			}
			return null;
		}
		if (unit == 3) {
			return rawVolumes;
		}
		new Throwable("unknown:" + unit).printStackTrace();
		return null;
  }
  
  /**
   * The binary search covers only the first count entries, so stale entries beyond the count are
   * never matched.
   */
  public final int findIndex(final int unit, final long timeMillis, final boolean allowPrior,
  		final boolean allowNext) {
		PackedDate[] useTimes;
		int count;
		if (unit >= 4) {
			if (counts == null || points == null) return -1;
			useTimes = points[unit - 4];
			count = counts[unit - 4];
		}
		else if (unit == 3) {
			useTimes = tickPoints;
			count = size;
		}
		else {
			new Throwable("unknown:" + unit).printStackTrace();
			return -1;
		}
		return PriceSeries2.binarySearchPoint(useTimes, count, timeMillis, allowPrior, allowNext);
  }
  /**
   * Returns null when the count is zero or the bar arrays do not exist yet.
   */
  public final PackedDate lastPointOf(final int unit) {
		PackedDate[] useTimes;
		int count;
		if (unit >= 4) {
			if (counts == null || points == null) return null;
			count = counts[unit - 4] - 1;
			useTimes = points[unit - 4];
		}
		else if (unit == 3) {
			count = size - 1;
			useTimes = tickPoints;
		}
		else {
			new Throwable("unknown : " + unit).printStackTrace();
			return null;
		}
		if (count >= 0) {
			return useTimes[count];
		}
		return null;
  }
  /**
   * Reads element 0 without checking the count, so the result may be null or a point left from an
   * earlier load.
   */
  public final PackedDate firstPointOf(final int unit) {
		PackedDate[] useTimes;
		if (unit >= 4) {
			if (points == null) return null;
			useTimes = points[unit - 4];
		}
		else if (unit == 3) {
			useTimes = tickPoints;
		}
		else {
			new Throwable("unknown:" + unit).printStackTrace();
			return null;
		}
		if (useTimes == null || useTimes.length == 0) return null;
		return useTimes[0];
  }
  public final int countOf(final int unit) {
		if (unit >= 4) {
			if (counts == null) return 0;
			return counts[unit - 4];
		}
		if (unit == 3) {
			return size;
		}
		new Throwable("unknown:" + unit).printStackTrace();
		return 0;
  }
  
  /**
   * The summary getters return 0 until a trading series is attached.
   */
  public final double getOpen() {
		if (tradingSeries != null) {
			return tradingSeries.getOpen();
		}
		return 0;
  }
  public final double getHigh() {
		if (tradingSeries != null) {
			return tradingSeries.getHigh();
		}
		return 0;
  }
  public final double getLow() {
		if (tradingSeries != null) {
			return tradingSeries.getLow();
		}
		return 0;
  }
  public final double getClose() {
		if (tradingSeries != null) {
			return tradingSeries.getClose();
		}
		return 0;
  }
  public final long getVolume() {
		if (tradingSeries != null) {
			return tradingSeries.getVolume();
		}
		return 0;
  }
  public final long getTradingDate() {
		if (tradingSeries != null) {
			return tradingSeries.getTradingDate();
		}
		return 0;
  }
  /**
   * With a trading series, returns the first bar point of the last loadSeries. Otherwise it builds
   * a date from the first tick's time, using 0 when no chunk or first index exists.
   */
  public final PackedDate getFirstPoint() {
		if (tradingSeries != null) {
			return firstPoint;
		}
		if (dataSeries != null) {
			return new PackedDate(dataSeries.firstChunkIndex == -1 ? 0L :
				dataSeries.getChunk(dataSeries.firstChunkIndex).firstIndex == -1
				? 0L : dataSeries.getChunk(
				dataSeries.firstChunkIndex).times[dataSeries.getChunk(
				dataSeries.firstChunkIndex).firstIndex]);
		}
		return null;
  }
  // Technicals
  public final static int[] periods = new int[] { 1, 5, 10, 15, 30, 60 };
  /**
   * One bar set is kept per entry of periods, in minutes.
   */
  private static int periodCount = periods.length;
  /**
   * Set from the latest day's nextRequestTime during the 1-minute pass. -1 tells the controller to
   * stop expiry checks.
   */
  private long nextDelay = -1L;
  public final long getNextDelay() {
		return nextDelay;
  }
  private long nextChange = -1L;
  public final long getNextChange() {
		return nextChange;
  }
  private boolean updating = false;
  private PackedDate lastPoint, firstPoint;
  private TrackedSeries adjuster;
  /**
   * After the first build, a reload only proceeds once the trading series reports loaded. The
   * finally block clears that flag, so each loaded signal is consumed by one rebuild.
   */
  private void loadSeries(final long msec) {
  	if (tradingSeries == null) {
  		new Throwable("unexpected condition").printStackTrace();
  		return;
  	}
  	// check if data series loaded
		if (openPrices == null || tradingSeries.isLoaded()) {
			// all series have been loaded
		} else {
			return;
		}
		final boolean untilClock = msec > 0;
		try {
			if (!updating) {
				// should be cleaned !!!
				updating = true;
			}
			if (openPrices == null) {
				openPrices = new double[periodCount][];
				highPrices = new double[periodCount][];
				lowPrices = new double[periodCount][];
				upperPrices = new double[periodCount][];
				lowerPrices = new double[periodCount][];
				closePrices = new double[periodCount][];

				volumes = new long[periodCount][];
				points = new PackedDate[periodCount][];

				counts = new int[periodCount];
				startIndexes = new int[periodCount];
			}
			firstPoint = null;
			nextDelay = -1L;
			// A dirty series forces a full rebuild of every period from the earliest day.
			// Otherwise only the latest day is re-read from startIndexes.
			final boolean changed = tradingSeries.isDirty();
			for (int pIndex = 0; pIndex < periods.length; pIndex++) {
				// check if ready
				if (tradingSeries == null) {
					counts[pIndex] = startIndexes[pIndex] = 0;
					continue;
				}
				// fetch period
				final int mins = periods[pIndex];
				// create series
				MinutelyStockData latest = tradingSeries;
				while (latest.getLaterDay() != null) {
					latest = latest.getLaterDay();
				}
				// update next delay
				if (untilClock && pIndex == 0) {
					nextDelay = latest.nextRequestTime(msec);
				}
				MinutelyStockData stockData = latest;
				// Capacity is days times (540 / mins + 1), plus one bar per day for 60-minute
				// bars. For example, 3 days of 5-minute bars gives 3 * 109 = 327. Arrays are
				// replaced only when too small. stockData is left at the earliest day so the loop
				// below walks forward.
				if (changed || openPrices[pIndex] == null) {
					// track backward to set capacity
					stockData = tradingSeries;
					while (stockData.getLaterDay() != null) {
						stockData = stockData.getLaterDay();
					}
					latest = stockData;
					int size = 1;
					while (stockData.getEarlierDay() != null) {
						stockData = stockData.getEarlierDay();
						size++;
					}
					// rebuild from the earliest day
					int capacity = size * (540 / mins + 1);
					if (mins == 60) {
						capacity += size;
					}
					if (openPrices[pIndex] == null
							|| capacity > openPrices[pIndex].length) {
						openPrices[pIndex] = new double[capacity];
						highPrices[pIndex] = new double[capacity];
						lowPrices[pIndex] = new double[capacity];
						upperPrices[pIndex] = new double[capacity];
						lowerPrices[pIndex] = new double[capacity];

						closePrices[pIndex] = new double[capacity];

						volumes[pIndex] = new long[capacity];
						points[pIndex] = new PackedDate[capacity];
					}
					// reset !!!
					counts[pIndex] = startIndexes[pIndex] = 0;
				}
				// An incremental pass starts at the last stored bar and overwrites it, since that
				// bar may still be growing.
				int globalIndex = counts[pIndex] - 1;
				if (globalIndex < 0) {
					globalIndex = 0;
				}
				double lastClose = 0;
				final double[] pxOpen = openPrices[pIndex];
				final double[] pxHigh = highPrices[pIndex];
				final double[] pxLow = lowPrices[pIndex];
				final double[] pxUpper = upperPrices[pIndex];
				final double[] pxLower = lowerPrices[pIndex];
				final double[] pxClose = closePrices[pIndex];
				final long[] vols = volumes[pIndex];
				final PackedDate[] pts = points[pIndex];

				// The adjuster is reset for each period so it advances through bar times in order.
				adjuster.reset();
				while (stockData != null) {
					// where to start
					final boolean lastDay = stockData == latest;
					int l = (lastDay ? startIndexes[pIndex] : 0);
					int lastMinuteIndex = -1;
					int i = stockData.getIndexForPeriod(mins);
					// getIndexForPeriod gives the last bar index for the day. lastMinuteIndex goes
					// back into buildBars, starting at -1 and then moving to one past the previous
					// bar's last minute.
					while (l <= i) {
						// skip until exactly the index
						final BarSummary summary = stockData.buildBars(l, mins, lastMinuteIndex);
						if (summary == null) break;
						// set last
						lastMinuteIndex = summary.lastIndex + 1;
						// Prices below 0.0001 count as empty. A bar without an open borrows the
						// previous close, or is skipped when no close has been seen yet.
						if (summary.open < 0.0001) {
							// ignore if no activity yet
							if (lastClose >= 0.0001) {
								summary.open = summary.low = lastClose;
							} else {
								l++;
								continue;
							}
						}
						// A bar without a close becomes flat at the previous close, which the next
						// check skips when that close is still 0.
						if (summary.close < 0.0001) {
							summary.open = summary.high = summary.low = summary.close = lastClose;
						} else {
							lastClose = summary.close;
						}
						if (summary.close < 0.0001) {
							// ignore if no activity yet
							l++;
							continue;
						}
						if (summary.low < 0.0001) {
							summary.low = Math.min(summary.close, summary.open);
						}
						if (summary.high < 0.0001) {
							summary.high = Math.max(summary.close, summary.open);
						}
						pxOpen[globalIndex] = summary.open;
						pxHigh[globalIndex] = summary.high;
						pxLow[globalIndex] = summary.low;
						pxClose[globalIndex] = summary.close;
						vols[globalIndex] = summary.volume;
						// transform time
						final long barTime = stockData.computeTimestamp(l, mins);
						if (pts[globalIndex] != null) {
							pts[globalIndex].setTimeMillis(barTime);
						} else {
							pts[globalIndex] = new PackedDate(barTime);
						}
						// apply corp
						if (TrackedSeries.enabled && pts[globalIndex] != null) {
							adjuster.advance(pts[globalIndex].getTimeMillis());
							if (adjuster.isActive()) {
								final double factor = adjuster.getPriceFactor();
								final double delta = adjuster.getPriceOffset();
								pxOpen[globalIndex] = (pxOpen[globalIndex] * factor)
										+ delta;
								pxHigh[globalIndex] = (pxHigh[globalIndex] * factor)
										+ delta;
								pxLow[globalIndex] = (pxLow[globalIndex] * factor)
										+ delta;
								pxClose[globalIndex] = (pxClose[globalIndex] * factor)
										+ delta;
								vols[globalIndex] = (long) (vols[globalIndex] / adjuster.getVolumeFactor());
							}
						}
						lastPoint = pts[globalIndex];
						if (firstPoint == null) {
							firstPoint = lastPoint;
						}
						// auto-adjust
						if (SelectionListener.isGreaterOrEqual(pxClose[globalIndex],
								pxOpen[globalIndex])) {
							pxUpper[globalIndex] = pxClose[globalIndex];
							pxLower[globalIndex] = pxOpen[globalIndex];
						} else {
							pxUpper[globalIndex] = pxOpen[globalIndex];
							pxLower[globalIndex] = pxClose[globalIndex];
						}

						l++;
						globalIndex++;
					}
					if (globalIndex > 0) {
						counts[pIndex] = globalIndex;
					}
					// Stores the index of the last bar visited on the latest day, so the next
					// incremental pass rebuilds it. For example, bars 0 to 11 leave l at 12 and
					// store 11.
					if (lastDay) {
						if (l > 0) {
							startIndexes[pIndex] = l - 1;
						}
					}
					stockData = stockData.getLaterDay();
				}
			}
			// sync exec
			if (changed) {
				// mark data series as unchanged
				tradingSeries.markClean(false);
			}
			tradingSeries.computeSummary();
		} finally {
			// Runs even when the rebuild throws. Listener failures are caught so that updating is
			// always cleared.
			if (tradingSeries.isDirty()) {
				new Throwable("unexpected result").printStackTrace();
			}
			tradingSeries.setLoaded(false);
			try {
				notifyListeners(SeriesListener.HISTORY_CHANGED);
			}
			catch (Exception e) { e.printStackTrace(); }
			updating = false;
		}
  }
  /**
   * The data is accepted only when its query date matches the latest trading date, whenever both
   * are known. A second attachment is logged and ignored.
   */
  public final void attachSeries(final TickStockData data) {
		// check expected date
		final PackedDate pt = DataSource.tradingDateAt(data.key.type, 0);
		if (pt != null && data.historicalQuery != null && (pt.getTimeMillis() !=
				DateFormatter.parseDate(data.historicalQuery, null).getTimeMillis())) {
			// skip if not current date
			return;
		}
		if (dataSeries != null) {
			new Throwable("unexpected").printStackTrace();
			return;
		}
		dataSeries = data;
		// check clock slot
		final RefreshClock clock = DelayManager.getInstance().getSlot(key.type);
		long msec = 0;
		if (clock != null) {
			msec = clock.getTimeMillis();
		}
		loadCells(msec);
  }
  /**
   * A second trading series is logged and ignored; the first one triggers an immediate bar build.
   */
  public final void attachTradingSeries(final MinutelyStockData data) {
		if (tradingSeries != null) {
			new Throwable("unexpected").printStackTrace();
			return;
		}
		tradingSeries = data;
		// check clock slot
		final RefreshClock clock = DelayManager.getInstance().getSlot(key.type);
		long msec = 0;
		if (clock != null) {
			msec = clock.getTimeMillis();
		}
		loadSeries(msec);
  }

  /**
   * Data counts as present only when the 1-minute period has at least one bar.
   */
  public final boolean hasData() {
		return counts != null && counts[0] > 0;
  }

  public final boolean hasData(final int dayOffset) {
		if (tradingSeries != null) {
			return tradingSeries.tryExtendMinStart(dayOffset);
		}
		return false;
  }
}
