/*
 * Plots a money flow index line, computed from each bar's high, low, close and volume, on a fixed
 * scale from -5 to 100. The chart draws guide lines at two configured bounds and a patterned
 * midline at 50. loadValues is empty, so paint does all the computing: on each call it recomputes
 * the index from period bars before the visible start through the range end and refills mfiValues.
 * createPoint then reads mfiValues for hover labels. reloadSettings copies the period and bounds
 * from the registry entry and runs from paint whenever the entry reports a change.
 */
import java.awt.Graphics;

public final class PercentChart extends ChartCanvas {
	public PercentChart() {
		study = (MfiIndicator) IndicatorRegistry
				.findEntry(IndicatorNames.moneyFlowIndexNames);
		reloadSettings();
	}

	@Override
	public final int getType() {
		return 4;
	}

	@Override
	public final void reloadSettings() {
		period = study.getEntry(0).getIntValue();
		lowerBound = study.getEntry(1).getDoubleValue();
		upperBound = study.getEntry(2).getDoubleValue();
		// These two bounds become the guide lines drawn by drawSeriesLines.
		levels[0] = lowerBound;
		levels[1] = upperBound;
		refreshTime();
		study.setChanged(false);
	}

	@Override
	public final ChartItem getOwner() {
		return study;
	}

	@Override
	protected final void updateTime(final long ts) {
		headerRenderer.clear();
		if (dataSource != null) {
			headerRenderer.addEntry(MoneyFlowIndex.describe(period,
					unitIndex), study.getColor(theme));
		}
	}

	@Override
	protected final void loadValues() {
	}

	@Override
	protected final void updateAxes() {
		axisRenderer.setSize(size.height, topY);
		try {
			// The axis range is fixed whatever the data, so the layout never depends on the
			// computed values.
			axisRenderer.layoutTicks(-5D, 100D,
					ChartAxis.MODE_PERCENT_DECIMAL);
		} catch (final Exception _ex) {
		}
	}

	@Override
	public final void paint(final Graphics g) {
		paintDividerLine(g);
		if (dataSource == null) {
			return;
		}
		if (study.isChanged()) {
			reloadSettings();
		}
		final int margin = getLeftMargin();
		final int left = margin + 1;
		axisRenderer.drawSeriesLines(g, size.width - rightInset, 0,
				levels, study.getColor(theme), left, (size.width - rightInset) - 2,
				false, theme);
		final int center = axisRenderer.pixelFor(50D) + topY;
		// The pattern arguments 2 and 4 give the 50 line a different look from the solid guide
		// lines.
		GraphicsUtil.drawPatternedLine(g, margin, center,
				(size.width - rightInset) - 2, center, 2D, 4D);
		drawBox(g, left, topY, (size.width - margin) - rightInset,
				size.height);
		// Starts period bars early so the calculator has history by the first visible bar. For
		// example, a start index of 40 with period 14 begins at 26, while a start index of -1 goes
		// to -15 and is clamped to 0.
		int beginIndex = dataSource.indexOfTime(unitIndex, rangeStart, true,
				true)
				- period;
		if (beginIndex < 0) {
			beginIndex = 0;
		}
		int endIndex;
		// When the range end has no bar index, the loop runs to the last bar.
		if ((endIndex = dataSource.indexOfTime(unitIndex, rangeEnd, true, true)) == -1) {
			endIndex = dataSource.getCount(unitIndex) - 1;
		}
		final double highs[] = dataSource.getHighs(unitIndex);
		final double lows[] = dataSource.getLows(unitIndex);
		final double closes[] = dataSource.getValues(unitIndex);
		// Without closes or volumes, only the frame and guide lines are drawn.
		if (closes == null) {
			return;
		}
		final PackedDate dates[] = dataSource.getPoints(unitIndex);
		final long volumes[] = dataSource.getVolumes(unitIndex);
		if (volumes == null) {
			return;
		}
		linePainter.startWithColor(g, study.getColor(theme));
		mfiCalculator.setPeriod(period);
		// mfiValues is refilled on every paint, so hover labels match the last drawn line.
		mfiValues.prepare(endIndex - beginIndex + 1);
		for (int bar = beginIndex; bar <= endIndex; bar++) {
			final int x = timeAxis.toPixel(dates[bar], true) + margin;
			mfiCalculator.update(lows[bar], highs[bar], closes[bar], volumes[bar]);
			try {
				// Until getMfi has enough bars it throws NotReadyException, and those bars add no
				// point to the line or to mfiValues.
				final double mfi = mfiCalculator.getMfi();
				final int mfiY = axisRenderer.pixelFor(mfi) + topY;
				// Values pinned at exactly 0 or 100 are drawn with the pattern arguments 2 and 3
				// instead of as a solid segment.
				if (mfi == 0.0D || mfi == 100D) {
					linePainter.lineTo(x, mfiY, 2D, 3D);
				} else {
					linePainter.lineTo(x, mfiY);
				}
				mfiValues.append(mfi, dates[bar].getTimeMillis());
			} catch (final NotReadyException _ex) {
			}
		}

	}

	@Override
	public final String formatValue(final double val) {
		// Shows one decimal followed by a percent sign, for example 63.4%.
		return (new StringBuffer()).append(
				NumberFormatter.formatDecimals(val, 1, false))
				.append("%").toString();
	}

	@Override
	public final LabeledRange createPoint(final long time) {
		if (dataSource == null) {
			return null;
		}
		try {
			// Returns null before any paint has stored a value for this time, or when the lookup
			// throws NotReadyException.
			final int i = mfiValues.findIndex(time);
			if (i == -1) {
				return null;
			}
			final LabeledRange point = new LabeledRange();
			final double value = mfiValues.values[i];
			point.addValue(axisRenderer.pixelFor(value) + topY);
			point.label = formatValue(value);
			return point;
		} catch (final NotReadyException _ex) {
			return null;
		}
	}

	private TimeSeries mfiValues = new TimeSeries();
	private int period;
	private double lowerBound;
	private double upperBound;
	/**
	 * Holds the lower bound at index 0 and the upper bound at index 1, refreshed by
	 * reloadSettings.
	 */
	private double levels[] = new double[2];
	private MfiIndicator study = null;
	private MoneyFlowIndex mfiCalculator = new MoneyFlowIndex();
	private PolylineDrawer linePainter = new PolylineDrawer();

}
