import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Logger;

public class PriceSeries2 {
	private final static Logger logger = Logger
			.getLogger(PriceSeries2.class.getName());

	static {
		new PackedDate();
	}

	public final IndexEntry instrument;

	private Vector blocks; // blocks : each block holds 1 year data

	/* number of available blocks */
	private int blockCount = 0;

	private int capacity = 0;

	private int size = 0; // total valid points

	private int filledSize = 0;

	private PackedDate lastPoint = null;

	private HashMap map = new HashMap();

	public final PackedDate getLatestPoint() {
		if (points == null || size <= 0) {
			return null;
		}

		return points[size - 1];
	}

	public final boolean hasRecentData(int recentYear) {
		PackedDate recentPoint;
		if ((recentPoint = lastPoint) != null
				&& (1900 + recentPoint.getYearOffset()) > recentYear) {
			if ((recentPoint.getMonth() > 0) || (recentPoint.getDay() > 5)) {
				return true;
			}

			return false;
		}

		return false;
	}

	private boolean gapDetected = false;

	private boolean upToDate = false;

	private long lastMergedTime;

	private String statusMessage;

	private double providerTime = 0.;

	private double providerHigh = 0.;

	private double providerLow = 0.;

	private double providerClose = 0.;

	private long pendingTime = 0L;

	private long providerVolumeTime = 0L;

	public ChartRefresher listener;

	private SeriesListener innerListener;

	private PackedDate[] points;

	private double[] closes;

	private double[] highs;

	private double[] lows;

	private double[] rawValues;

	private long[] volumes;

	private double[] upperValues;

	private double[] lowerValues;

	private double[] rawOpenValues;

	private double[] openValues;

	private double[] blockUpperOpen;
	private double[] blockLowerOpen;

	private PackedDate[] altPoints;

	private double[] blockUpper; // max of period open and close

	private double[] blockLower; // min of period open and close

	private long[] altVolumes;

	private int altSize;

	private double[] altCloses;

	private double[] firstValues;

	private double[] altHighs;

	private double[] altLows;

	private double[] altUpper;

	private double[] altLower;

	private PackedDate[] firstPoints;

	private long[] firstVolumes;

	private int firstSize;

	private long maxGapMillis;

	private boolean flagUnused;

	private SeriesCache2 provider;

	public final boolean hasSpecialType() {
		if (instrument == null) {
			return false;
		}

		if (instrument.type == 22) {
			return true;
		}

		return false;
	}

	public static boolean isSpecialTypeCode(int typeCode) {
		if (typeCode == 22) {
			return true;
		}

		return false;
	}

	public final PackedDate getProviderLatestPoint() {
		return provider.getLastPoint();
	}

	private PackedDate gapStartPoint = null;

	private PackedDate gapEndPoint = null;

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

	public final double[] getValues(int typeCode) {
		switch (typeCode) {
		case 0:
			return firstValues;

		case 1:
			return rawOpenValues;

		case 2:
			return rawValues;

		default:
			return provider.getPrices(typeCode);
		}
	}

	public final PackedDate[] getPoints(int typeCode) {
		switch (typeCode) {
		case 0:
			return firstPoints;

		case 1:
			return altPoints;

		case 2:
			return points;

		default:
			return provider.getPointsByRange(typeCode);
		}
	}

	public final long[] getVolumes(int typeCode) {
		switch (typeCode) {
		case 0:
			return firstVolumes;

		case 1:
			return altVolumes;

		case 2:
			return volumes;

		default:
			return provider.getTimes(typeCode);
		}
	}

	public final int indexOfPoint(int typeCode, PackedDate packedDate,
			boolean allowPrior, boolean allowNext) {
		long timeMillis = 0L;
		if ((packedDate != null)) {
			timeMillis = packedDate.getTimeMillis();
		}

		return indexOfTime(typeCode, timeMillis, allowPrior, allowNext);
	}

	public final int indexOfTime(int typeCode, long timeMillis,
			boolean allowPrior, boolean allowNext) {
		PackedDate[] datePoints;
		int pointCount;

		switch (typeCode) {
		case 0:
			datePoints = firstPoints;
			pointCount = firstSize;
			break;

		case 1:
			datePoints = altPoints;
			pointCount = altSize;
			break;

		case 2:
			datePoints = points;
			pointCount = size;
			break;

		default:
			return provider.findIndex(typeCode, timeMillis, allowPrior,
					allowNext);
		}

		return binarySearchPoint(datePoints, pointCount, timeMillis,
				allowPrior, allowNext);
	}

	public static int binarySearchPoint(PackedDate[] timePoints, int count,
			long targetTime, boolean allowPrior, boolean allowNext) {
		if (timePoints == null) {
			return -1;
		}

		if (count == 0) {
			return -1;
		}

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

		if (allowPrior && allowNext) {
			return scanIndex - 1;
		}

		return -1;
	}

	public final PackedDate getLatestCompletePoint() {
		return getPointFromEnd(2, false);
	}

	public final PackedDate getLatestPointAt(int typeCode) {
		return getPointFromEnd(typeCode, false);
	}

	public final boolean hasPendingGap() {
		if (pendingTime != 0L) {
			return true;
		}

		return false;
	}

	public final PackedDate getPointFromEnd(int typeCode, boolean exact) {
		PackedDate[] datePoints;
		int lastIndex;

		switch (typeCode) {
		case 0:
			lastIndex = firstSize - 1;
			datePoints = firstPoints;
			break;

		case 1:
			lastIndex = altSize - 1;
			datePoints = altPoints;
			break;

		case 2:
			lastIndex = size - 1;
			datePoints = points;
			break;

		default:
			return provider.lastPointOf(typeCode);
		}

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

	public final PackedDate getFirstPoint(int typeCode) {
		PackedDate[] datePoints;

		switch (typeCode) {
		case 0:
			datePoints = firstPoints;
			break;

		case 1:
			datePoints = altPoints;
			break;

		case 2:
			datePoints = points;
			break;

		default:
			return provider.firstPointOf(typeCode);
		}

		if (datePoints == null) {
			return null;
		}

		if (datePoints.length == 0) {
			return null;
		}

		return datePoints[0];
	}

	public final int getSize(int typeCode) {
		switch (typeCode) {
		case 0:
			return firstSize;

		case 1:
			return altSize;

		case 2:
			return size;

		default:
			return provider.countOf(typeCode);
		}
	}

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

	public final int indexOfHighestValue(int typeCode, long startTime,
			long endTime) {
		int startIndex;
		int endIndex;

		if ((startIndex = indexOfTime(typeCode, startTime, true, true)) == -1) {
			startIndex = 0;
		}

		if ((endIndex = indexOfTime(typeCode, endTime, true, true)) == -1) {
			endIndex = getSize(typeCode) - 1;
		}

		double[] values;

		if ((values = getValues(typeCode)) == null) {
			return -1;
		}

		return indexOfMax(values, startIndex, endIndex);
	}

	public final int indexOfLowestValue(int typeCode, long startTime,
			long endTime) {
		int startIndex;
		int endIndex;

		if ((startIndex = indexOfTime(typeCode, startTime, true, true)) == -1) {
			startIndex = 0;
		}

		if ((endIndex = indexOfTime(typeCode, endTime, true, true)) == -1) {
			endIndex = getSize(typeCode) - 1;
		}

		double[] values;

		if ((values = getValues(typeCode)) == null) {
			return -1;
		}

		return indexOfMin(values, startIndex, endIndex);
	}

	public final int indexOfHighestVolume(int typeCode, long startTime,
			long endTime) {
		int startIndex;
		int endIndex;

		if ((startIndex = indexOfTime(typeCode, startTime, true, true)) == -1) {
			startIndex = 0;
		}

		if ((endIndex = indexOfTime(typeCode, endTime, true, true)) == -1) {
			endIndex = getSize(typeCode) - 1;
		}

		long[] values;

		if ((values = getVolumes(typeCode)) == null) {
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

	final TrackedSeries scaler;

	public PriceSeries2(IndexEntry index, byte marker) {
		this(index);
	}

	private PriceSeries2(IndexEntry index) {
		{
			instrument = index;
		}

		if ((index != null)
				&& ((index.type == 17)
						|| (index.type == 18) || (index.type == 11))) {
			maxGapMillis = (86400L * 7 * 3 * 1000);
		} else {
			maxGapMillis = (86400L * 7 * 2 * 1000);
		}

		this.blocks = new Vector();
		this.flagUnused = false;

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
	 * Retrieves the block by specified key
	 ******************************************************************************/
	public final PriceSeries getBlockById(int id) {
		int i;
		PriceSeries s;

		for (i = 0; i < this.blockCount; ++i) {
			if ((s = ((PriceSeries) blocks.elementAt(i))).getYear() == id) {
				return s;
			}
		}

		return null;
	}

	/*******************************************************************************
	 * Is a block available with the specified key?
	 ******************************************************************************/
	public final boolean hasBlock(int key) {
		if (getBlockById(key) != null) {
			return true;
		}

		return false;
	}

	/*******************************************************************************
	 * Adds a block, keeping the blocks ordered by key
	 ******************************************************************************/
	public final void addBlock(PriceSeries newBlock) {
		int countKey;
		int i;
		PriceSeries b;

		countKey = newBlock.getYear();

		boolean inserted = false;

		for (i = 0; i < blockCount; ++i) {
			b = ((PriceSeries) blocks.elementAt(i));

			if (countKey == b.getYear()) {
				return;
			}

			if (countKey < b.getYear()) {
				blocks.insertElementAt(newBlock, i);
				++blockCount;
				inserted = true;
				break;
			}
		}

		if (!inserted) {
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

		upToDate = false;
	}

	private void mergeRawPoints() {
		long start = TimeRanges.shiftedBy(points[size], instrument.type);

		if (lastMergedTime == 0L) {
			lastMergedTime = start;
			openValues[altSize] = closes[size];
			highest = highs[size];
			lowest = lows[size];
			altVolumes[altSize] = volumes[size];
			return;
		}

		if (lastMergedTime == start) {
			if (highest < highs[size]) {
				highest = highs[size];
			}

			if (lowest > lows[size]) {
				lowest = lows[size];
			}
			altVolumes[altSize] += volumes[size];
			return;
		}

		if (size == 0) {
			return;
		}

		// complete the last point

		rawOpenValues[altSize] = rawValues[size - 1];
		blockUpperOpen[altSize] = highest;
		blockLowerOpen[altSize] = lowest;

		if (altPoints[altSize] != null) {
			altPoints[altSize].setTimeMillis(lastMergedTime);
		} else {
			altPoints[altSize] = new PackedDate(lastMergedTime);
		}

		lastMergedTime = start;

		if (SelectionListener.isGreaterOrEqual(rawOpenValues[altSize],
				openValues[altSize])) {
			blockUpper[altSize] = rawOpenValues[altSize];
			blockLower[altSize] = openValues[altSize];
		} else {
			if (blockUpper == null) {
				new Throwable("weird").printStackTrace();
			}

			blockUpper[altSize] = openValues[altSize];
			blockLower[altSize] = rawOpenValues[altSize];
		}

		// add new point
		altSize += 1;

		highest = highs[size];
		lowest = lows[size];
		openValues[altSize] = closes[size];
		altVolumes[altSize] = volumes[size];
	}

	private long lastAltMergedTime = 0L;

	private double altMergedHigh = 0.0D;

	private double altMergedLow = 0.0D;

	private void mergeAltPoints() {
		long start = TimeRanges.endOfHour(points[size]);

		if (lastAltMergedTime == 0L) {
			lastAltMergedTime = start;
			altCloses[firstSize] = closes[size];
			altMergedHigh = highs[size];
			altMergedLow = lows[size];
			firstVolumes[firstSize] = volumes[size];
			return;
		}

		if (lastAltMergedTime == start) {
			if (altMergedHigh < highs[size]) {
				altMergedHigh = highs[size];
			}

			if (altMergedLow > lows[size]) {
				altMergedLow = lows[size];
			}

			firstVolumes[firstSize] += volumes[size];
			return;
		}

		if (size == 0) {
			return;
		}

		// complete the last point

		firstValues[firstSize] = rawValues[size - 1];
		altHighs[firstSize] = altMergedHigh;
		altLows[firstSize] = altMergedLow;

		if (firstPoints[firstSize] != null) {
			firstPoints[firstSize].setTimeMillis(lastAltMergedTime);
		} else {
			firstPoints[firstSize] = new PackedDate(lastAltMergedTime);
		}

		lastAltMergedTime = start;

		if (SelectionListener.isGreaterOrEqual(firstValues[firstSize],
				altCloses[firstSize])) {
			altUpper[firstSize] = firstValues[firstSize];
			altLower[firstSize] = altCloses[firstSize];
		} else {
			altUpper[firstSize] = altCloses[firstSize];
			altLower[firstSize] = firstValues[firstSize];
		}

		// add new point
		firstSize += 1;

		altMergedHigh = highs[size];
		altMergedLow = lows[size];

		if (firstSize >= altCloses.length) {
			System.err.println("Going to crash: " + firstSize + " >= "
					+ altCloses.length + ", for " + instrument.name);
			return;
		}

		altCloses[firstSize] = closes[size];
		firstVolumes[firstSize] = volumes[size];
	}

	/*******************************************************************************
	 * Returns whether the provider is ready
	 ******************************************************************************/
	public final boolean isLoaded() {
		return provider.hasData();
	}

	public final boolean hasData(int typeCode) {
		return provider.hasData(typeCode);
	}

	public final boolean reload() {
		upToDate = false;
		return rebuild();
	}

	private boolean appendPoint(PackedDate packedDate, double openValue,
			double high, double low, double closeValue, long volume) {
		if (closeValue < 0.001) {
			if (size == 0) {
				return true;
			}
		}

		points[size] = packedDate;
		closes[size] = openValue;
		highs[size] = high;
		lows[size] = low;
		rawValues[size] = closeValue;
		volumes[size] = volume;

		if (closeValue > 0.001) {
			lastNonZeroValue = closeValue;
		}

		long timeMillis = packedDate.getTimeMillis();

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

		if (rawValues[size] < 0.001)
			rawValues[size] = lastNonZeroValue;
		if (closes[size] < 0.001)
			closes[size] = rawValues[size];
		if (highs[size] < 0.001)
			highs[size] = rawValues[size];
		if (lows[size] < 0.001)
			lows[size] = rawValues[size];

		if (TrackedSeries.enabled) {
			scaler.advance(packedDate.getTimeMillis());

			if (scaler.isActive()) {
				double factor = scaler.getStartFactor();
				double value = scaler.getStartOffset();

				closes[size] = factor * closes[size];
				closes[size] += value;

				highs[size] = factor * highs[size];
				highs[size] += value;

				lows[size] = factor * lows[size];
				lows[size] += value;

				rawValues[size] = factor * rawValues[size];
				rawValues[size] += value;
				volumes[size] = (long) (volumes[size] / scaler.getEndFactor());
			}
		}

		if (rawValues[size] >= closes[size]) {
			upperValues[size] = rawValues[size];
			lowerValues[size] = closes[size];
		} else {
			upperValues[size] = closes[size];
			lowerValues[size] = rawValues[size];
		}

		try {
			mergeRawPoints();
			mergeAltPoints();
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
		try {
			if (upToDate) {
				return true;
			}

			size = 0;

			PriceSeries block;
			int total = 0;
			int blockIdx;

			int lastKey = 0;

			for (blockIdx = 0; blockIdx < blockCount; ++blockIdx) {
				block = ((PriceSeries) blocks.elementAt(blockIdx));
				total += block.size();

				if (lastKey == 0) {
					lastKey = block.getYear();
				} else if (block.getYear() == (lastKey + 1)) {
					lastKey = block.getYear();
				} else {
					statusMessage = instrument.name + " gap : " + lastKey
							+ " --> " + block.getYear();
					new Throwable(statusMessage).printStackTrace();
					return false;
				}
			}

			if ((capacity <= total) || (capacity == 0)) {
				capacity = total + 2;
				points = new PackedDate[capacity];
				closes = new double[capacity];
				highs = new double[capacity];
				lows = new double[capacity];
				rawValues = new double[capacity];
				volumes = new long[capacity];
				upperValues = new double[capacity];
				lowerValues = new double[capacity];

				int n = capacity / 3 + 1;

				rawOpenValues = new double[n];
				openValues = new double[n];
				blockUpperOpen = new double[n];
				blockLowerOpen = new double[n];
				altPoints = new PackedDate[n];
				altVolumes = new long[n];
				blockUpper = new double[n];
				blockLower = new double[n];

				int m = capacity / 18 + 2;

				if (m < 3) {
					m = 3;
				}

				firstValues = new double[m];
				altCloses = new double[m];
				altHighs = new double[m];
				altLows = new double[m];
				firstPoints = new PackedDate[m];
				firstVolumes = new long[m];
				altUpper = new double[m];
				altLower = new double[m];
			}

			filledSize = 0;

			altSize = 0;
			lastMergedTime = 0L;
			highest = 0.0D;
			lowest = 0.0D;

			firstSize = 0;
			lastAltMergedTime = 0L;
			altMergedHigh = 0.;
			altMergedLow = 0.;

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
				int blockCount = block.size();

				for (int seqIdx = 0; seqIdx < blockCount; ++seqIdx) {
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

			this.providerTime = provider.getOpen();
			boolean justCompleted;

			// append the newest point
			if (this.providerTime < 0.0001) {
				justCompleted = false;
			} else {
				this.providerHigh = provider.getHigh();
				this.providerLow = provider.getLow();
				this.providerClose = provider.getClose();
				this.providerVolumeTime = provider.getOpenTime();

				if (size > 0) {
					long openTime = provider.getCloseTime();

					if (filledSize == 0
							|| (points[filledSize - 1].getTimeMillis() < openTime)) {
						this.gapDetected = false;
					} else {
						this.gapDetected = true;
					}
				} else {
					this.gapDetected = false;
				}

				if (!gapDetected) {
					this.pendingTime = provider.getCloseTime();
					this.upToDate = false;
					justCompleted = true;
				} else {
					this.pendingTime = 0L;
					justCompleted = false;
				}
			}

			if (justCompleted) { // should append the newest point
				if (pendingTime != 0L) {
					if (!appendRecentPoint(pendingTime, providerTime,
							providerHigh, providerLow, providerClose,
							providerVolumeTime)) {
						return false;
					}
				}
			}

			if (size != 0) { // merge the newest point group again
				rawOpenValues[altSize] = rawValues[size - 1];
				blockUpperOpen[altSize] = highest;
				blockLowerOpen[altSize] = lowest;

				if (altPoints[altSize] != null) {
					altPoints[altSize].setTimeMillis(lastMergedTime);
				} else {
					altPoints[altSize] = new PackedDate(lastMergedTime);
				}

				firstValues[firstSize] = rawValues[size - 1];
				altHighs[firstSize] = altMergedHigh;
				altLows[firstSize] = altMergedLow;

				if (firstPoints[firstSize] != null) {
					firstPoints[firstSize].setTimeMillis(lastAltMergedTime);
				} else {
					firstPoints[firstSize] = new PackedDate(lastAltMergedTime);
				}

				if (rawOpenValues[altSize] >= openValues[altSize]) {
					blockUpper[altSize] = rawOpenValues[altSize];
					blockLower[altSize] = openValues[altSize];
				} else {
					blockUpper[altSize] = openValues[altSize];
					blockLower[altSize] = rawOpenValues[altSize];
				}

				if (firstValues[firstSize] >= altCloses[firstSize]) {
					altUpper[firstSize] = firstValues[firstSize];
					altLower[firstSize] = altCloses[firstSize];
				} else {
					altUpper[firstSize] = altCloses[firstSize];
					altLower[firstSize] = firstValues[firstSize];
				}

				altSize += 1;
				firstSize += 1;
			}

			if (instrument != null && instrument.type >= 0) {
				StatisticsCalculator.update(points, size, instrument);
			}

			upToDate = true;

			return true;
		} finally {
		}
	}

	private double lastNonZeroValue = 0.;

	private long lastAcceptedTime;

	private double lowest;

	private double highest;

	private boolean appendRecentPoint(long pendingTime, double open,
			double high, double low, double close, long volume) {
		if (pendingTime == 0L) {
			return true;
		}

		if (size != filledSize) {
			size = filledSize;
		}

		PackedDate lastPoint;

		if (size == 0) {
			lastPoint = null;
		} else {
			lastPoint = this.points[size - 1];
		}

		if (size != 0) {
			if (lastPoint.getTimeMillis() >= pendingTime) {
				// ignore the newest price

				new Throwable("Ignore new data: "
						+ DateFormatter.format(this.pendingTime, true));
				return true;
			}
		}

		this.points[size] = new PackedDate(pendingTime);
		closes[size] = open;
		highs[size] = high;
		lows[size] = low;
		rawValues[size] = close;
		volumes[size] = volume;

		if (size > 0) {
			if (rawValues[size] < 0.001) {
				rawValues[size] = rawValues[size - 1];
			}

			if (closes[size] < 0.001) {
				closes[size] = rawValues[size];
			}

			if (highs[size] < 0.001) {
				highs[size] = rawValues[size];
			}

			if (lows[size] < 0.001) {
				lows[size] = rawValues[size];
			}
		}

		if (SelectionListener.isGreaterOrEqual(rawValues[size], closes[size])) {
			upperValues[size] = rawValues[size];
			lowerValues[size] = closes[size];
		} else {
			upperValues[size] = closes[size];
			lowerValues[size] = rawValues[size];
		}

		try {
			mergeRawPoints();

			mergeAltPoints();
		} catch (ArrayIndexOutOfBoundsException ex) {
			ex.printStackTrace();
			System.err.println(instrument.id + " " + instrument.name);

			return false;
		}

		++size;

		return true;
	}

	public final double[] getLowValues(int typeCode) {
		switch (typeCode) {
		case 0:
			return altLows;

		case 1:
			return blockLowerOpen;

		case 2:
			return lows;

		default:
			return provider.getLows(typeCode);
		}
	}

	public final double[] getHighValues(int typeCode) {
		switch (typeCode) {
		case 0:
			return altHighs;

		case 1:
			return blockUpperOpen;

		case 2:
			return highs;

		default:
			return provider.getHighs(typeCode);
		}
	}

	public final double[] getOpenValues(int typeCode) {
		switch (typeCode) {
		case 0:
			return altCloses;

		case 1:
			return openValues;

		case 2:
			return closes;

		default:
			return provider.getOpens(typeCode);
		}
	}

	public final int indexOfLowestLow(int typeCode, long startTime, long endTime) {
		double[] values;

		if ((values = getLowValues(typeCode)) == null) {
			return -1;
		}

		int size;

		if ((size = getSize(typeCode)) == 0) {
			return -1;
		}

		int startIndex;

		if ((startIndex = indexOfTime(typeCode, startTime, true, true)) == -1) {
			startIndex = 0;
		}

		int endIndex;

		if ((endIndex = indexOfTime(typeCode, endTime, true, true)) == -1) {
			endIndex = getSize(typeCode) - 1;
		}

		return indexOfMin(values, startIndex, endIndex);
	}

	public final int indexOfHighestHigh(int typeCode, long startTime,
			long endTime) {
		double[] values;

		if ((values = getHighValues(typeCode)) == null) {
			return -1;
		}

		int size;

		if ((size = getSize(typeCode)) == 0) {
			return -1;
		}

		int startIndex;

		if ((startIndex = indexOfTime(typeCode, startTime, true, true)) == -1) {
			startIndex = 0;
		}

		int endIndex;

		if ((endIndex = indexOfTime(typeCode, endTime, true, true)) == -1) {
			endIndex = getSize(typeCode) - 1;
		}

		return indexOfMax(values, startIndex, endIndex);
	}
}
