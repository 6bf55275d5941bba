/*
 * Keeps yearly PriceSeries blocks for one IndexEntry, flattens them into parallel bar arrays, and
 * groups those bars into weekly and monthly open/high/low/close/volume arrays. addBlock inserts
 * blocks in year order and clears upToDate. rebuild, or reload which forces it, sends every bar
 * through appendPoint; that fills zero prices, applies the TrackedSeries scaling and feeds
 * mergeIntoWeek and mergeIntoMonth. rebuild then appends the SeriesCache2 provider's newest bar
 * through appendRecentPoint and closes the open weekly and monthly groups. Getters take a unit
 * code: 0 monthly, 1 weekly, 2 the bar arrays, and the provider answers any other value. Returned
 * arrays are longer than their valid data, so reads must stop at getSize.
 */
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Logger;

public class PriceSeries2 {
	private final static Logger logger = Logger
			.getLogger(PriceSeries2.class.getName());

	static {
		// Constructing a throwaway PackedDate at class load makes that class initialize before any
		// series is built.
		new PackedDate();
	}

	public final IndexEntry instrument;

	/**
	 * Holds PriceSeries blocks, kept in ascending year order by addBlock; only the first
	 * blockCount entries are read.
	 */
	private Vector blocks; // blocks : each block holds 1 year data

	/* number of available blocks */
	private int blockCount = 0;

	/**
	 * Length of the bar arrays; rebuild reallocates every array when the bar total reaches it.
	 */
	private int capacity = 0;

	/**
	 * Number of valid bars, counting the provider bar that appendRecentPoint may add after the
	 * block bars.
	 */
	private int size = 0; // total valid points

	/**
	 * Number of bars taken from the blocks alone; it is one less than size when the provider bar
	 * has been appended.
	 */
	private int filledSize = 0;

	/**
	 * First bar of the block most recently appended at the end by addBlock; blocks inserted before
	 * later years do not change it.
	 */
	private PackedDate lastPoint = null;

	private HashMap map = new HashMap();

	/**
	 * Returns the last valid bar, including the provider bar when one was appended, or null when
	 * no bars are held.
	 */
	public final PackedDate getLatestPoint() {
		if (points == null || size <= 0) {
			return null;
		}

		return points[size - 1];
	}

	/**
	 * Uses the lastPoint bar: its year, 1900 plus its offset, must be after recentYear, and its
	 * month must be above 0 or its day above 5.
	 */
	public final boolean hasRecentData(int recentYear) {
		PackedDate recentPoint;
		if ((recentPoint = lastPoint) != null
				&& (1900 + recentPoint.getYearOffset()) > recentYear) {
			return (recentPoint.getMonth() > 0) || (recentPoint.getDay() > 5);
		}

		return false;
	}

	/**
	 * Set by rebuild when the last block bar is at or after the provider's trading date, in which
	 * case the provider bar is not appended.
	 */
	private boolean gapDetected = false;

	/**
	 * True after a complete rebuild; addBlock and reload clear it so the next rebuild recomputes
	 * everything.
	 */
	private boolean upToDate = false;

	/**
	 * Key of the open weekly group from TimeRanges.shiftedBy; 0 means no group has been started
	 * since the last rebuild.
	 */
	private long weekStart;

	private String statusMessage;

	/**
	 * Provider bar values read by rebuild; an open below 0.0001 means the provider has no bar to
	 * append.
	 */
	private double providerOpen = 0.;

	private double providerHigh = 0.;

	private double providerLow = 0.;

	private double providerClose = 0.;

	/**
	 * Trading date that rebuild passed to appendRecentPoint; rebuild sets it to 0 when the
	 * provider bar is not newer than the block bars. While it is nonzero, getPointFromEnd with
	 * exact false skips the last bar.
	 */
	private long pendingTime = 0L;

	private long providerVolume = 0L;

	public ChartRefresher listener;

	/**
	 * Registered with the provider in the constructor so provider events reach this series.
	 */
	private SeriesListener innerListener;

	/**
	 * Bar arrays for unit 2, parallel by index and valid up to size.
	 */
	private PackedDate[] points;

	private double[] opens;

	private double[] highs;

	private double[] lows;

	private double[] closes;

	private long[] volumes;

	/**
	 * Per bar, the larger and the smaller of open and close.
	 */
	private double[] upperValues;

	private double[] lowerValues;

	/**
	 * Weekly group arrays for unit 1, valid up to weeklySize; while bars are merged, the slot at
	 * weeklySize holds the open group.
	 */
	private double[] weeklyCloses;

	private double[] weeklyOpens;

	private double[] weeklyHighs;
	private double[] weeklyLows;

	private PackedDate[] weeklyPoints;

	private double[] weeklyUpper; // max of period open and close

	private double[] weeklyLower; // min of period open and close

	private long[] weeklyVolumes;

	private int weeklySize;

	/**
	 * Monthly group arrays for unit 0, used the same way as the weekly ones, with monthlySize.
	 */
	private double[] monthlyOpens;

	private double[] monthlyCloses;

	private double[] monthlyHighs;

	private double[] monthlyLows;

	private double[] monthlyUpper;

	private double[] monthlyLower;

	private PackedDate[] monthlyPoints;

	private long[] monthlyVolumes;

	private int monthlySize;

	/**
	 * Largest allowed time between consecutive block bars; appendPoint stops the rebuild when it
	 * is reached.
	 */
	private long maxGapMillis;

	private boolean flagUnused;

	/**
	 * Source for every unit other than 0, 1 and 2, and for the newest bar that rebuild appends.
	 */
	private SeriesCache2 provider;

	public final boolean hasSpecialType() {
		if (instrument == null) {
			return false;
		}

		// Type code 22 is the only one treated as special, the same test isSpecialTypeCode makes.
		return instrument.type == 22;
	}

	public static boolean isSpecialTypeCode(int typeCode) {
		return typeCode == 22;
	}

	public final PackedDate getProviderFirstPoint() {
		return provider.getFirstPoint();
	}

	/**
	 * Bounds of the last gap found by appendPoint, used in the gap message.
	 */
	private PackedDate gapStartPoint = null;

	private PackedDate gapEndPoint = null;

	/**
	 * Accepts the first non-null listener. A later, different listener is refused with a printed
	 * stack trace and the first one stays; null is ignored.
	 */
	public final void setListener(ChartRefresher listener) {
		try {
			if (listener == null) {
				return;
			}

			if (this.listener != null && this.listener != listener) {
				new Throwable("ERROR: unexpect conflict listener")
						.printStackTrace();
				return;
			}

			this.listener = listener;
			return;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the closing prices for the unit as the live array, which rebuild replaces whenever
	 * it reallocates.
	 */
	public final double[] getValues(int unit) {
		switch (unit) {
		case 0:
			return monthlyCloses;

		case 1:
			return weeklyCloses;

		case 2:
			return closes;

		default:
			return provider.getPrices(unit);
		}
	}

	public final PackedDate[] getPoints(int unit) {
		switch (unit) {
		case 0:
			return monthlyPoints;

		case 1:
			return weeklyPoints;

		case 2:
			return points;

		default:
			return provider.getPoints(unit);
		}
	}

	public final long[] getVolumes(int unit) {
		switch (unit) {
		case 0:
			return monthlyVolumes;

		case 1:
			return weeklyVolumes;

		case 2:
			return volumes;

		default:
			return provider.getVolumes(unit);
		}
	}

	/**
	 * A null date searches for time 0.
	 */
	public final int indexOfPoint(int unit, PackedDate packedDate,
			boolean allowPrior, boolean allowNext) {
		long timeMillis = 0L;
		if ((packedDate != null)) {
			timeMillis = packedDate.getTimeMillis();
		}

		return indexOfTime(unit, timeMillis, allowPrior, allowNext);
	}

	/**
	 * Picks the arrays and valid count for units 0 to 2 and searches them; the provider searches
	 * other units with the same flags.
	 */
	public final int indexOfTime(int unit, long timeMillis,
			boolean allowPrior, boolean allowNext) {
		PackedDate[] datePoints;
		int pointCount;

		switch (unit) {
		case 0:
			datePoints = monthlyPoints;
			pointCount = monthlySize;
			break;

		case 1:
			datePoints = weeklyPoints;
			pointCount = weeklySize;
			break;

		case 2:
			datePoints = points;
			pointCount = size;
			break;

		default:
			return provider.findIndex(unit, timeMillis, allowPrior,
					allowNext);
		}

		return binarySearchPoint(datePoints, pointCount, timeMillis,
				allowPrior, allowNext);
	}

	/**
	 * Assumes the first count entries are non-null and ascending in time. Rather than a full
	 * binary search, it compares the points at count/2, count/2 + count/4 and count/4 to pick a
	 * start index no later than the target, then scans forward. With times 10, 20, 30, 40 and
	 * target 25: 30 at index 2 is later and 20 at index 1 is not, so the scan starts at 1 and
	 * stops at 30.
	 */
	public static int binarySearchPoint(PackedDate[] timePoints, int count,
			long targetTime, boolean allowPrior, boolean allowNext) {
		if (timePoints == null) {
			return -1;
		}

		if (count == 0) {
			return -1;
		}

		// mid + quarter never exceeds three quarters of count, so the lookups below stay in range
		// for any count of 1 or more; count 1 gives 0 and 0.
		int mid = count / 2;
		int quarter = count / 4;

		if (timePoints[mid] == null) {
			return -1;
		}

		int startIndex;

		if (timePoints[mid].getTimeMillis() <= targetTime) {
			if (timePoints[mid + quarter].getTimeMillis() <= targetTime) {
				startIndex = mid + quarter;
			} else {
				startIndex = mid;
			}
		} else {
			if (timePoints[quarter].getTimeMillis() <= targetTime) {
				startIndex = quarter;
			} else {
				startIndex = 0;
			}
		}

		int scanIndex = startIndex;

		for (scanIndex = startIndex; scanIndex < count; ++scanIndex) {
			long t;

			if ((t = timePoints[scanIndex].getTimeMillis()) < targetTime) {
				continue;
			}

			if (t == targetTime) {
				return scanIndex;
			}

			// At the first later point, both flags return the previous index (1 in the 25 example,
			// or -1 when the very first point is later). allowPrior alone returns this later index
			// (2), and no allowPrior returns -1.
			if (t > targetTime) {
				if (allowPrior) {
					if (allowNext) {
						return scanIndex - 1;
					}

					return scanIndex;
				}

				return -1;
			}
		}

		// The target is after every point; only both flags together yield the last index, count -
		// 1.
		if (allowPrior && allowNext) {
			return scanIndex - 1;
		}

		return -1;
	}

	public final PackedDate getLatestCompletePoint() {
		return getPointFromEnd(2, false);
	}

	public final PackedDate getLatestPointAt(int unit) {
		return getPointFromEnd(unit, false);
	}

	public final boolean hasPendingGap() {
		return pendingTime != 0L;
	}

	public final PackedDate getPointFromEnd(int unit, boolean exact) {
		PackedDate[] datePoints;
		int lastIndex;

		switch (unit) {
		case 0:
			lastIndex = monthlySize - 1;
			datePoints = monthlyPoints;
			break;

		case 1:
			lastIndex = weeklySize - 1;
			datePoints = weeklyPoints;
			break;

		case 2:
			lastIndex = size - 1;
			datePoints = points;
			break;

		default:
			return provider.lastPointOf(unit);
		}

		// With exact false, one index is dropped while pendingTime is set, so the provider bar
		// appended by rebuild is not reported.
		if (!exact) {
			if (hasPendingGap()) {
				// skip the pending provider point
				--lastIndex;
			}
		}

		if (lastIndex < 0) {
			return null;
		}

		return datePoints[lastIndex];
	}

	/**
	 * Returns element 0 of the full array, which can be null when the array is allocated but no
	 * group has been stored yet.
	 */
	public final PackedDate getFirstPoint(int unit) {
		PackedDate[] datePoints;

		switch (unit) {
		case 0:
			datePoints = monthlyPoints;
			break;

		case 1:
			datePoints = weeklyPoints;
			break;

		case 2:
			datePoints = points;
			break;

		default:
			return provider.firstPointOf(unit);
		}

		if (datePoints == null) {
			return null;
		}

		if (datePoints.length == 0) {
			return null;
		}

		return datePoints[0];
	}

	/**
	 * Valid counts; the weekly and monthly ones include the still-open last group that rebuild
	 * closes at its end.
	 */
	public final int getSize(int unit) {
		switch (unit) {
		case 0:
			return monthlySize;

		case 1:
			return weeklySize;

		case 2:
			return size;

		default:
			return provider.countOf(unit);
		}
	}

	/**
	 * Index of the first largest value from startIndex to endIndex inclusive; the strict
	 * comparison makes ties keep the earlier index. Both indices must be valid, with startIndex no
	 * later than endIndex.
	 */
	private static int indexOfMax(double[] values, int startIndex, int endIndex) {
		double maxValue = values[startIndex];
		int maxIndex = startIndex;
		int idx;

		for (idx = startIndex + 1; idx <= endIndex; ++idx) {
			if (maxValue < values[idx]) {
				maxValue = values[idx];
				maxIndex = idx;
			}
		}

		return maxIndex;
	}

	/**
	 * Same as indexOfMax, for the first smallest value.
	 */
	private static int indexOfMin(double[] values, int startIndex, int endIndex) {
		double minValue = values[startIndex];
		int minIndex = startIndex;
		int idx;

		for (idx = startIndex + 1; idx <= endIndex; ++idx) {
			if (minValue > values[idx]) {
				minValue = values[idx];
				minIndex = idx;
			}
		}

		return minIndex;
	}

	/**
	 * Searches closing prices between the bars found for startTime and endTime. With both flags
	 * set, a time between bars maps to the earlier bar, and a time that finds no bar falls back to
	 * the first or the last valid index.
	 */
	public final int indexOfHighestValue(int unit, long startTime,
			long endTime) {
		int startIndex;
		int endIndex;

		if ((startIndex = indexOfTime(unit, startTime, true, true)) == -1) {
			startIndex = 0;
		}

		if ((endIndex = indexOfTime(unit, endTime, true, true)) == -1) {
			endIndex = getSize(unit) - 1;
		}

		double[] values;

		if ((values = getValues(unit)) == null) {
			return -1;
		}

		return indexOfMax(values, startIndex, endIndex);
	}

	public final int indexOfLowestValue(int unit, long startTime,
			long endTime) {
		int startIndex;
		int endIndex;

		if ((startIndex = indexOfTime(unit, startTime, true, true)) == -1) {
			startIndex = 0;
		}

		if ((endIndex = indexOfTime(unit, endTime, true, true)) == -1) {
			endIndex = getSize(unit) - 1;
		}

		double[] values;

		if ((values = getValues(unit)) == null) {
			return -1;
		}

		return indexOfMin(values, startIndex, endIndex);
	}

	/**
	 * Same range rules as indexOfHighestValue, applied to volumes.
	 */
	public final int indexOfHighestVolume(int unit, long startTime,
			long endTime) {
		int startIndex;
		int endIndex;

		if ((startIndex = indexOfTime(unit, startTime, true, true)) == -1) {
			startIndex = 0;
		}

		if ((endIndex = indexOfTime(unit, endTime, true, true)) == -1) {
			endIndex = getSize(unit) - 1;
		}

		long[] values;

		if ((values = getVolumes(unit)) == null) {
			return -1;
		}

		long maxValue = values[startIndex];

		int maxIndex = startIndex;

		for (int idx = startIndex + 1; idx <= endIndex; ++idx) {
			if (maxValue < values[idx]) {
				maxValue = values[idx];
				maxIndex = idx;
			}
		}

		return maxIndex;
	}

	/**
	 * Supplies the price and volume scaling that appendPoint applies per bar when
	 * TrackedSeries.enabled is set.
	 */
	final TrackedSeries scaler;

	/**
	 * The marker argument is not used; construction is the same as with the private constructor.
	 */
	public PriceSeries2(IndexEntry index, byte marker) {
		this(index);
	}

	private PriceSeries2(IndexEntry index) {
		{
			instrument = index;
		}

		// Types 17, 18 and 11 allow up to 21 days between bars (1,814,400,000 ms); all others
		// allow 14 days (1,209,600,000 ms).
		if ((index != null)
				&& ((index.type == 17)
						|| (index.type == 18) || (index.type == 11))) {
			maxGapMillis = (86400L * 7 * 3 * 1000);
		} else {
			maxGapMillis = (86400L * 7 * 2 * 1000);
		}

		this.blocks = new Vector();
		this.flagUnused = false;

		// Without an index there is no scaler or provider, and no listener is registered.
		if (index == null) {
			scaler = null;
			provider = null;
			return;
		}

		scaler = TrackedSeries.forKey(index);

		if (index == null) {
			provider = null;
			return;
		}

		// The provider is looked up by the index; the inner listener is created once and
		// registered with it.
		provider = SeriesCache2.forKey(index);

		if (innerListener == null) {
			innerListener = new SeriesListener(this);
		}

		provider.addListener(innerListener);
	}

	public String toString() {
		return getClass().getCanonicalName() + " : " + instrument.name;
	}

	/*******************************************************************************
	 * Retrieves the block of the specified year
	 ******************************************************************************/
	public final PriceSeries getBlockForYear(int year) {
		int i;
		PriceSeries block;

		// Linear scan over the used blocks; returns the first match.
		for (i = 0; i < this.blockCount; ++i) {
			if ((block = ((PriceSeries) blocks.elementAt(i))).getYear() == year) {
				return block;
			}
		}

		return null;
	}

	/*******************************************************************************
	 * Is a block available for the specified year?
	 ******************************************************************************/
	public final boolean hasBlock(int year) {
		return getBlockForYear(year) != null;
	}

	/*******************************************************************************
	 * Adds a block, keeping the blocks ordered by year
	 ******************************************************************************/
	public final void addBlock(PriceSeries newBlock) {
		int year;
		int i;
		PriceSeries block;

		year = newBlock.getYear();

		boolean inserted = false;

		for (i = 0; i < blockCount; ++i) {
			block = ((PriceSeries) blocks.elementAt(i));

			// A block whose year is already present is dropped, and upToDate is left unchanged.
			if (year == block.getYear()) {
				return;
			}

			// Keeps blocks sorted by year: the new block goes before the first block with a later
			// year.
			if (year < block.getYear()) {
				blocks.insertElementAt(newBlock, i);
				++blockCount;
				inserted = true;
				break;
			}
		}

		if (!inserted) {
			// A block later than all others is appended only if it holds bars, and it then becomes
			// the source of lastPoint.
			if (newBlock.size() > 0) {
				if (blockCount == blocks.size()) {
					blocks.addElement(newBlock);
				} else {
					blocks.insertElementAt(newBlock, blockCount);
				}
				++blockCount;
				lastPoint = newBlock.getFirstBar();
			}
		}

		// Forces the next rebuild to recompute all arrays.
		upToDate = false;
	}

	private void mergeIntoWeek() {
		// Merges the bar at index size, not yet counted, into the open weekly group keyed by
		// TimeRanges.shiftedBy for the instrument type. It must run before size is incremented,
		// because it reads the bar at size - 1 as the close of a finished group.
		long start = TimeRanges.shiftedBy(points[size], instrument.type);

		// First bar since rebuild: start the group with this bar's open, high, low and volume.
		if (weekStart == 0L) {
			weekStart = start;
			weeklyOpens[weeklySize] = opens[size];
			weeklyHigh = highs[size];
			weeklyLow = lows[size];
			weeklyVolumes[weeklySize] = volumes[size];
			return;
		}

		// Same week: widen high and low and add the volume; the close is written only when the
		// group ends.
		if (weekStart == start) {
			if (weeklyHigh < highs[size]) {
				weeklyHigh = highs[size];
			}

			if (weeklyLow > lows[size]) {
				weeklyLow = lows[size];
			}
			weeklyVolumes[weeklySize] += volumes[size];
			return;
		}

		// With no previous bar there is no close to finish a group with.
		if (size == 0) {
			return;
		}

		// complete the last point

		weeklyCloses[weeklySize] = closes[size - 1];
		// High, low and date of the finished group come from the running values; setTimeMillis
		// reuses an existing PackedDate in the slot instead of replacing it.
		weeklyHighs[weeklySize] = weeklyHigh;
		weeklyLows[weeklySize] = weeklyLow;

		if (weeklyPoints[weeklySize] != null) {
			weeklyPoints[weeklySize].setTimeMillis(weekStart);
		} else {
			weeklyPoints[weeklySize] = new PackedDate(weekStart);
		}

		// weekStart moves to the new key only after the finished group is dated with the old one.
		weekStart = start;

		if (SelectionListener.isGreaterOrEqual(weeklyCloses[weeklySize],
				weeklyOpens[weeklySize])) {
			weeklyUpper[weeklySize] = weeklyCloses[weeklySize];
			weeklyLower[weeklySize] = weeklyOpens[weeklySize];
		} else {
			if (weeklyUpper == null) {
				new Throwable("weird").printStackTrace();
			}

			weeklyUpper[weeklySize] = weeklyOpens[weeklySize];
			weeklyLower[weeklySize] = weeklyCloses[weeklySize];
		}

		// add new point
		weeklySize += 1;

		// The new group, at the advanced weeklySize, starts from this bar as in the first-bar
		// case.
		weeklyHigh = highs[size];
		weeklyLow = lows[size];
		weeklyOpens[weeklySize] = opens[size];
		weeklyVolumes[weeklySize] = volumes[size];
	}

	private long monthStart = 0L;

	private double monthlyHigh = 0.0D;

	private double monthlyLow = 0.0D;

	private void mergeIntoMonth() {
		// Same grouping as mergeIntoWeek, keyed by TimeRanges.startOfMonth.
		long start = TimeRanges.startOfMonth(points[size]);

		if (monthStart == 0L) {
			monthStart = start;
			monthlyOpens[monthlySize] = opens[size];
			monthlyHigh = highs[size];
			monthlyLow = lows[size];
			monthlyVolumes[monthlySize] = volumes[size];
			return;
		}

		if (monthStart == start) {
			if (monthlyHigh < highs[size]) {
				monthlyHigh = highs[size];
			}

			if (monthlyLow > lows[size]) {
				monthlyLow = lows[size];
			}

			monthlyVolumes[monthlySize] += volumes[size];
			return;
		}

		if (size == 0) {
			return;
		}

		// complete the last point

		monthlyCloses[monthlySize] = closes[size - 1];
		monthlyHighs[monthlySize] = monthlyHigh;
		monthlyLows[monthlySize] = monthlyLow;

		if (monthlyPoints[monthlySize] != null) {
			monthlyPoints[monthlySize].setTimeMillis(monthStart);
		} else {
			monthlyPoints[monthlySize] = new PackedDate(monthStart);
		}

		monthStart = start;

		if (SelectionListener.isGreaterOrEqual(monthlyCloses[monthlySize],
				monthlyOpens[monthlySize])) {
			monthlyUpper[monthlySize] = monthlyCloses[monthlySize];
			monthlyLower[monthlySize] = monthlyOpens[monthlySize];
		} else {
			monthlyUpper[monthlySize] = monthlyOpens[monthlySize];
			monthlyLower[monthlySize] = monthlyCloses[monthlySize];
		}

		// add new point
		monthlySize += 1;

		monthlyHigh = highs[size];
		monthlyLow = lows[size];

		// Stops before writing past the monthly arrays, leaving the new group's open and volume
		// unset.
		if (monthlySize >= monthlyOpens.length) {
			System.err.println("Going to crash: " + monthlySize + " >= "
					+ monthlyOpens.length + ", for " + instrument.name);
			return;
		}

		monthlyOpens[monthlySize] = opens[size];
		monthlyVolumes[monthlySize] = volumes[size];
	}

	/*******************************************************************************
	 * Returns whether the provider is ready
	 ******************************************************************************/
	public final boolean isLoaded() {
		return provider.hasData();
	}

	public final boolean hasData(int dayOffset) {
		return provider.hasData(dayOffset);
	}

	public final boolean reload() {
		// Clears upToDate first so rebuild does not return early.
		upToDate = false;
		return rebuild();
	}

	private boolean appendPoint(PackedDate packedDate, double openValue,
			double high, double low, double closeValue, long volume) {
		// Stores one block bar at index size and, on success, advances size and filledSize
		// together. Bars whose close is below 0.001 are skipped, with success reported, until the
		// first bar is stored.
		if (closeValue < 0.001) {
			if (size == 0) {
				return true;
			}
		}

		points[size] = packedDate;
		opens[size] = openValue;
		highs[size] = high;
		lows[size] = low;
		closes[size] = closeValue;
		volumes[size] = volume;

		// Remembers the last positive close before the zero fill below, so later zero closes can
		// reuse it.
		if (closeValue > 0.001) {
			lastNonZeroValue = closeValue;
		}

		long timeMillis = packedDate.getTimeMillis();

		// With the 14-day limit, bars on the 1st and the 15th of a month are 14 days apart and
		// stop the rebuild. The bar written above is not counted, because size does not advance.
		if (lastAcceptedTime > 0L) {
			if (timeMillis - lastAcceptedTime >= maxGapMillis) {
				gapStartPoint = new PackedDate(lastAcceptedTime);
				gapEndPoint = new PackedDate(timeMillis);
				statusMessage = instrument.name + " [" + instrument.key + "]"
						+ " gap: " + gapStartPoint + " => " + gapEndPoint;
				System.err.println(statusMessage);
				return false;
			}
		}

		lastAcceptedTime = timeMillis;

		// Fills zero prices: the close from the last positive close, then open, high and low from
		// that close.
		if (closes[size] < 0.001)
			closes[size] = lastNonZeroValue;
		if (opens[size] < 0.001)
			opens[size] = closes[size];
		if (highs[size] < 0.001)
			highs[size] = closes[size];
		if (lows[size] < 0.001)
			lows[size] = closes[size];

		// When scaling is active, each price becomes factor * price + offset; factor 2 and offset
		// 1 turn 10 into 21. Volume is divided by the volume factor and truncated to long.
		if (TrackedSeries.enabled) {
			scaler.advance(packedDate.getTimeMillis());

			if (scaler.isActive()) {
				double factor = scaler.getPriceFactor();
				double value = scaler.getPriceOffset();

				opens[size] = factor * opens[size];
				opens[size] += value;

				highs[size] = factor * highs[size];
				highs[size] += value;

				lows[size] = factor * lows[size];
				lows[size] += value;

				closes[size] = factor * closes[size];
				closes[size] += value;
				volumes[size] = (long) (volumes[size] / scaler.getVolumeFactor());
			}
		}

		// Upper and lower are taken after scaling, so they match the stored open and close.
		if (closes[size] >= opens[size]) {
			upperValues[size] = closes[size];
			lowerValues[size] = opens[size];
		} else {
			upperValues[size] = opens[size];
			lowerValues[size] = closes[size];
		}

		// If either merge throws, all bars are discarded by zeroing size and filledSize.
		try {
			mergeIntoWeek();
			mergeIntoMonth();
		} catch (Exception ex) {
			ex.printStackTrace();
			size = 0;
			filledSize = 0;
			return false;
		}

		filledSize = ++size;

		return true;
	}

	public final boolean rebuild() {
		// Recomputes all arrays from the blocks and the provider unless upToDate is set. It
		// returns false, leaving upToDate false, when blocks skip a year, when appendPoint finds a
		// gap or when the provider bar cannot be merged.
		try {
			if (upToDate) {
				return true;
			}

			size = 0;

			PriceSeries block;
			int total = 0;
			int blockIdx;

			int lastYear = 0;

			// Blocks must cover consecutive years, so 2019 followed by 2021 fails; the loop also
			// totals their bars for sizing.
			for (blockIdx = 0; blockIdx < blockCount; ++blockIdx) {
				block = ((PriceSeries) blocks.elementAt(blockIdx));
				total += block.size();

				if (lastYear == 0) {
					lastYear = block.getYear();
				} else if (block.getYear() == (lastYear + 1)) {
					lastYear = block.getYear();
				} else {
					statusMessage = instrument.name + " gap : " + lastYear
							+ " --> " + block.getYear();
					new Throwable(statusMessage).printStackTrace();
					return false;
				}
			}

			// Arrays are reallocated only when too small. Capacity is the bar total plus 2, weekly
			// arrays get capacity / 3 + 1 slots and monthly ones capacity / 18 + 2, at least 3;
			// 250 bars give 252, 85 and 16.
			if ((capacity <= total) || (capacity == 0)) {
				capacity = total + 2;
				points = new PackedDate[capacity];
				opens = new double[capacity];
				highs = new double[capacity];
				lows = new double[capacity];
				closes = new double[capacity];
				volumes = new long[capacity];
				upperValues = new double[capacity];
				lowerValues = new double[capacity];

				int n = capacity / 3 + 1;

				weeklyCloses = new double[n];
				weeklyOpens = new double[n];
				weeklyHighs = new double[n];
				weeklyLows = new double[n];
				weeklyPoints = new PackedDate[n];
				weeklyVolumes = new long[n];
				weeklyUpper = new double[n];
				weeklyLower = new double[n];

				int m = capacity / 18 + 2;

				if (m < 3) {
					m = 3;
				}

				monthlyCloses = new double[m];
				monthlyOpens = new double[m];
				monthlyHighs = new double[m];
				monthlyLows = new double[m];
				monthlyPoints = new PackedDate[m];
				monthlyVolumes = new long[m];
				monthlyUpper = new double[m];
				monthlyLower = new double[m];
			}

			// Resets all running group state so merging restarts at the first bar; the scaler is
			// reset as well, since appendPoint advances it by time.
			filledSize = 0;

			weeklySize = 0;
			weekStart = 0L;
			weeklyHigh = 0.0D;
			weeklyLow = 0.0D;

			monthlySize = 0;
			monthStart = 0L;
			monthlyHigh = 0.;
			monthlyLow = 0.;

			this.scaler.reset();
			lastAcceptedTime = 0L;
			lastNonZeroValue = 0.0D;

			PackedDate packedDate;
			double openValue;
			double high;
			double low;
			double closeValue;

			long volume;

			for (blockIdx = 0; blockIdx < blockCount; ++blockIdx) {
				block = ((PriceSeries) blocks.elementAt(blockIdx));
				int barCount = block.size();

				for (int seqIdx = 0; seqIdx < barCount; ++seqIdx) {
					packedDate = block.bars[seqIdx];
					openValue = block.opens[seqIdx];
					high = block.highs[seqIdx];
					low = block.lows[seqIdx];
					closeValue = block.closes[seqIdx];
					volume = block.volumes[seqIdx];

					if (!appendPoint(packedDate, openValue, high, low,
							closeValue, volume)) {
						return false;
					}
				}
			}

			this.providerOpen = provider.getOpen();
			boolean justCompleted;

			// append the newest point
			if (this.providerOpen < 0.0001) {
				justCompleted = false;
			} else {
				this.providerHigh = provider.getHigh();
				this.providerLow = provider.getLow();
				this.providerClose = provider.getClose();
				this.providerVolume = provider.getVolume();

				// The provider bar is appended only when it is newer than the last block bar;
				// otherwise gapDetected is set and pendingTime cleared.
				if (size > 0) {
					long tradingDate = provider.getTradingDate();

					if (filledSize == 0
							|| (points[filledSize - 1].getTimeMillis() < tradingDate)) {
						this.gapDetected = false;
					} else {
						this.gapDetected = true;
					}
				} else {
					this.gapDetected = false;
				}

				if (!gapDetected) {
					this.pendingTime = provider.getTradingDate();
					this.upToDate = false;
					justCompleted = true;
				} else {
					this.pendingTime = 0L;
					justCompleted = false;
				}
			}

			if (justCompleted) { // should append the newest point
				if (pendingTime != 0L) {
					if (!appendRecentPoint(pendingTime, providerOpen,
							providerHigh, providerLow, providerClose,
							providerVolume)) {
						return false;
					}
				}
			}

			// Closes the still-open weekly and monthly groups with the last bar, including the
			// provider bar, and counts them, so getSize for units 0 and 1 includes the partial
			// last period.
			if (size != 0) { // merge the newest point group again
				weeklyCloses[weeklySize] = closes[size - 1];
				weeklyHighs[weeklySize] = weeklyHigh;
				weeklyLows[weeklySize] = weeklyLow;

				if (weeklyPoints[weeklySize] != null) {
					weeklyPoints[weeklySize].setTimeMillis(weekStart);
				} else {
					weeklyPoints[weeklySize] = new PackedDate(weekStart);
				}

				monthlyCloses[monthlySize] = closes[size - 1];
				monthlyHighs[monthlySize] = monthlyHigh;
				monthlyLows[monthlySize] = monthlyLow;

				if (monthlyPoints[monthlySize] != null) {
					monthlyPoints[monthlySize].setTimeMillis(monthStart);
				} else {
					monthlyPoints[monthlySize] = new PackedDate(monthStart);
				}

				if (weeklyCloses[weeklySize] >= weeklyOpens[weeklySize]) {
					weeklyUpper[weeklySize] = weeklyCloses[weeklySize];
					weeklyLower[weeklySize] = weeklyOpens[weeklySize];
				} else {
					weeklyUpper[weeklySize] = weeklyOpens[weeklySize];
					weeklyLower[weeklySize] = weeklyCloses[weeklySize];
				}

				if (monthlyCloses[monthlySize] >= monthlyOpens[monthlySize]) {
					monthlyUpper[monthlySize] = monthlyCloses[monthlySize];
					monthlyLower[monthlySize] = monthlyOpens[monthlySize];
				} else {
					monthlyUpper[monthlySize] = monthlyOpens[monthlySize];
					monthlyLower[monthlySize] = monthlyCloses[monthlySize];
				}

				weeklySize += 1;
				monthlySize += 1;
			}

			// Statistics are updated only for instrument types of 0 and above.
			if (instrument != null && instrument.type >= 0) {
				StatisticsCalculator.update(points, size, instrument);
			}

			upToDate = true;

			return true;
		} finally {
		}
	}

	/**
	 * Last positive close seen by appendPoint, used to fill zero closes.
	 */
	private double lastNonZeroValue = 0.;

	/**
	 * Time of the previous accepted block bar, for the gap check; 0 turns the check off for the
	 * first bar.
	 */
	private long lastAcceptedTime;

	/**
	 * Running low and high of the open weekly group.
	 */
	private double weeklyLow;

	private double weeklyHigh;

	private boolean appendRecentPoint(long pendingTime, double open,
			double high, double low, double close, long volume) {
		// Adds the provider bar after the block bars, with no gap check and no scaling. It
		// advances size but not filledSize, so the difference between them shows whether a
		// provider bar is present.
		if (pendingTime == 0L) {
			return true;
		}

		// Resets size to the block bar count, so the provider bar goes right after the block bars.
		if (size != filledSize) {
			size = filledSize;
		}

		PackedDate lastPoint;

		if (size == 0) {
			lastPoint = null;
		} else {
			lastPoint = this.points[size - 1];
		}

		// A provider bar that is not newer than the last bar is skipped, with success reported.
		if (size != 0) {
			if (lastPoint.getTimeMillis() >= pendingTime) {
				// ignore the newest price

				new Throwable("Ignore new data: "
						+ DateFormatter.format(this.pendingTime, true));
				return true;
			}
		}

		this.points[size] = new PackedDate(pendingTime);
		opens[size] = open;
		highs[size] = high;
		lows[size] = low;
		closes[size] = close;
		volumes[size] = volume;

		// Zero prices are filled from the previous bar's close, not from lastNonZeroValue; on an
		// empty series they stay as given.
		if (size > 0) {
			if (closes[size] < 0.001) {
				closes[size] = closes[size - 1];
			}

			if (opens[size] < 0.001) {
				opens[size] = closes[size];
			}

			if (highs[size] < 0.001) {
				highs[size] = closes[size];
			}

			if (lows[size] < 0.001) {
				lows[size] = closes[size];
			}
		}

		if (SelectionListener.isGreaterOrEqual(closes[size], opens[size])) {
			upperValues[size] = closes[size];
			lowerValues[size] = opens[size];
		} else {
			upperValues[size] = opens[size];
			lowerValues[size] = closes[size];
		}

		// Unlike appendPoint, only an out-of-bounds index is caught here, and size is left as it
		// was.
		try {
			mergeIntoWeek();

			mergeIntoMonth();
		} catch (ArrayIndexOutOfBoundsException ex) {
			ex.printStackTrace();
			System.err.println(instrument.id + " " + instrument.name);

			return false;
		}

		++size;

		return true;
	}

	/**
	 * Low arrays per unit; valid only up to getSize(unit).
	 */
	public final double[] getLowValues(int unit) {
		switch (unit) {
		case 0:
			return monthlyLows;

		case 1:
			return weeklyLows;

		case 2:
			return lows;

		default:
			return provider.getLows(unit);
		}
	}

	public final double[] getHighValues(int unit) {
		switch (unit) {
		case 0:
			return monthlyHighs;

		case 1:
			return weeklyHighs;

		case 2:
			return highs;

		default:
			return provider.getHighs(unit);
		}
	}

	public final double[] getOpenValues(int unit) {
		switch (unit) {
		case 0:
			return monthlyOpens;

		case 1:
			return weeklyOpens;

		case 2:
			return opens;

		default:
			return provider.getOpens(unit);
		}
	}

	/**
	 * Like indexOfLowestValue but on lows, and returns -1 when the unit has no values or no
	 * points.
	 */
	public final int indexOfLowestLow(int unit, long startTime, long endTime) {
		double[] values;

		if ((values = getLowValues(unit)) == null) {
			return -1;
		}

		int size;

		if ((size = getSize(unit)) == 0) {
			return -1;
		}

		int startIndex;

		if ((startIndex = indexOfTime(unit, startTime, true, true)) == -1) {
			startIndex = 0;
		}

		int endIndex;

		if ((endIndex = indexOfTime(unit, endTime, true, true)) == -1) {
			endIndex = getSize(unit) - 1;
		}

		return indexOfMin(values, startIndex, endIndex);
	}

	/**
	 * Counterpart of indexOfLowestLow, on highs.
	 */
	public final int indexOfHighestHigh(int unit, long startTime,
			long endTime) {
		double[] values;

		if ((values = getHighValues(unit)) == null) {
			return -1;
		}

		int size;

		if ((size = getSize(unit)) == 0) {
			return -1;
		}

		int startIndex;

		if ((startIndex = indexOfTime(unit, startTime, true, true)) == -1) {
			startIndex = 0;
		}

		int endIndex;

		if ((endIndex = indexOfTime(unit, endTime, true, true)) == -1) {
			endIndex = getSize(unit) - 1;
		}

		return indexOfMax(values, startIndex, endIndex);
	}
}
