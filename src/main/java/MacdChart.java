/*
 * Draws a MACD panel: the difference between fast and slow moving averages of closing prices, a
 * signal line averaging that difference, and a histogram of the gap between them. reloadSettings
 * copies the three periods from the registry entry. loadValues rebuilds macdLine and signalLine up
 * to the range end and derives a value scale symmetric about zero with three guide levels.
 * updateAxes lays out the axis from that scale, and paint draws the levels, frame, histogram bars
 * and both lines. When the entry reports a change, paint first reruns reloadSettings, loadValues
 * and updateAxes in that order. createPoint reads the stored series to build hover labels.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.text.DecimalFormat;

public final class MacdChart extends ChartCanvas {
	/**
	 * Histogram gaps are multiplied by this factor before being mapped to pixels. For example, a
	 * gap of 0.5 is drawn at the pixel for 0.8.
	 */
	private static double histogramScale = 1.6;

	public MacdChart() {
		indicatorData = (MacdIndicator) IndicatorRegistry
				.findEntry(IndicatorNames.macdNames);
		reloadSettings();
	}

	@Override
	public final ChartItem getOwner() {
		return indicatorData;
	}

	@Override
	public final int getType() {
		return 1;
	}

	@Override
	public final void reloadSettings() {
		// Entry order is fixed: 0 is the fast period, 1 is slow and 2 is signal.
		slowPeriod = indicatorData.getEntry(1).getIntValue();
		fastPeriod = indicatorData.getEntry(0).getIntValue();
		signalPeriod = indicatorData.getEntry(2).getIntValue();
		refreshTime();
		// Clears the change flag so that paint does not reload again until the settings change.
		indicatorData.setChanged(false);
	}

	@Override
	public final String formatValue(final double val) {
		// Small magnitudes get four decimals instead of three. For example, 0.01234 formats as
		// 0.0123 rather than 0.012.
		if (Math.abs(val) < 0.02) {
			return NumberFormatter.stripZeros(
					MacdChart.smallValueFormat.format(val), true);
		}
		return NumberFormatter.stripZeros(MacdChart.valueFormat
				.format(val), true);
	}

	@Override
	public final LabeledRange createPoint(final long time) {
		if (dataSource == null) {
			return null;
		}
		try {
			final LabeledRange range = new LabeledRange();
			// Returns null when there is no data, when no MACD point is stored for the time, or
			// when a series lookup throws NotReadyException. Only the MACD value positions the
			// point; the signal appears only in the label.
			final int i = macdLine.findIndex(time);
			if (i == -1) {
				return null;
			}
			final StringBuffer sb = new StringBuffer();
			final double macd = macdLine.values[i];
			final double signal = signalLine.valueAt(macdLine.times[i]);
			range.addValue(axisRenderer.pixelFor(macd) + topY);
			sb.append("MACD=").append(formatValue(macd));
			sb.append("\nSignal=").append(formatValue(signal));
			range.label = sb.toString();
			return range;
		} catch (final NotReadyException _ex) {
			return null;
		}
	}

	@Override
	protected final void updateTime(final long ts) {
		if (!hasUnit()) {
			return;
		}
		headerRenderer.clear();
		if (dataSource != null) {
			// The first header entry shows the slow period, then the fast period, each followed by
			// the unit's short label; the signal entry shows its period without a unit.
			headerRenderer.addEntry((new StringBuffer(IndicatorNames.macdNames[1]))
					.append(" (").append(slowPeriod)
					.append(TimeRanges.shortLabels[unitIndex]).append(",")
					.append(fastPeriod).append(TimeRanges.shortLabels[unitIndex])
					.append(")").toString(), indicatorData.getColorAt(0,
					theme));
			headerRenderer.addEntry((new StringBuffer(
					LocalizedStrings
							.getText(IntConstants.signalLabel)))
					.append(" (").append(signalPeriod).append(")").toString(),
					indicatorData.getColorAt(1, theme));
		}
	}

	@Override
	protected final void loadValues() {
		// Cleared first so that updateAxes and the level lines are skipped whenever this method
		// returns early.
		levelsReady = false;
		if (dataSource == null || timeAxis.getFirstVisibleTime() == 0L) {
			return;
		}
		closes = dataSource.getValues(unitIndex);
		final PackedDate dates[] = dataSource.getPoints(unitIndex);
		int lastBar = dataSource.indexOfTime(unitIndex, rangeEnd, true, true);
		if (lastBar == -1) {
			// When the range end has no bar index, every bar is used.
			lastBar = dataSource.getCount(unitIndex) - 1;
		}
		// The averages are reset on every load, so the series are always rebuilt from bar 0.
		averages.slow.initWithPeriod(slowPeriod);
		averages.fast.initWithPeriod(fastPeriod);
		signalEma.initWithPeriod(signalPeriod);
		macdLine.prepare(lastBar + 1);
		signalLine.prepare(lastBar + 1);
		for (int bar = 0; bar <= lastBar; bar++) {
			final double price = closes[bar];
			averages.slow.add(price);
			averages.fast.add(price);
			try {
				// A MACD point is stored only after the slow average is ready, and a signal point
				// only after the signal average is also ready, so signalLine starts later than
				// macdLine. An exception on one bar only skips that bar.
				if (averages.slow.isReady()) {
					final double macd = averages.fast.getAverage()
							- averages.slow.getAverage();
					macdLine.append(macd, dates[bar].getTimeMillis());
					signalEma.add(macd);
					if (signalEma.isReady()) {
						final double signal = signalEma.getAverage();
						signalLine.append(signal, dates[bar].getTimeMillis());
					}
				}
			} catch (final Exception _ex) {
			}
		}

		if (timeAxis == null || timeAxis.getFirstVisibleTime() == 0L) {
			return;
		}
		final long startTime = timeAxis.getFirstVisibleTime();
		final long endTime = timeAxis.getCurrentTime();
		double max;
		double min;
		// The scale is taken from the MACD values between the first visible time and the current
		// time only; the signal line and histogram are ignored. With no start index, both bounds
		// are 0.
		final int startIndex = macdLine.findIndexNear(startTime, true, false);
		final int endIndex = macdLine.findIndexNear(endTime, true, true);
		if (startIndex == -1) {
			min = 0.0D;
		} else {
			min = macdLine.values[startIndex];
			for (int n = startIndex + 1; n <= endIndex; n++) {
				if (macdLine.values[n] < min) {
					min = macdLine.values[n];
				}
			}
		}
		if (startIndex == -1) {
			max = 0.0D;
		} else {
			max = macdLine.values[startIndex];
			for (int n = startIndex + 1; n <= endIndex; n++) {
				if (macdLine.values[n] > max) {
					max = macdLine.values[n];
				}
			}
		}
		scaleMin = min;
		scaleMax = max;
		// make the scale symmetric around zero
		if (Math.abs(scaleMin) > Math.abs(scaleMax)) {
			// For example, min -0.8 and max 0.5 give a scale of -0.8 to 0.8.
			scaleMax = Math.abs(scaleMin);
			scaleMin = -Math.abs(scaleMin);
		} else {
			scaleMax = Math.abs(scaleMax);
			scaleMin = -Math.abs(scaleMax);
		}
		// Levels are rounded to three decimals, or to two once the scale reaches 10. For example,
		// scaleMax 0.8 gives levels 0.6, 0 and -0.6, while 12.345 gives round(925.875) / 100 =
		// 9.26.
		double k = 1000D;
		if (scaleMax >= 10D) {
			k = 100D;
		}
		levels[0] = Math.round(3D * scaleMax / 4D * k) / k;
		levels[1] = 0.0D;
		levels[2] = Math.round(3D * scaleMin / 4D * k) / k;
		levelsReady = true;
	}

	@Override
	protected final void updateAxes() {
		if (!levelsReady) {
			return;
		}
		axisRenderer.setSize(size.height, topY);
		// Exceptions from laying out the ticks are swallowed.
		try {
			axisRenderer.layoutTicks(scaleMin, scaleMax,
					ChartAxis.MODE_LOG);
		} catch (final Exception _ex) {
		}
	}

	@Override
	public final int getDefaultHeight() {
		return 50;
	}

	@Override
	public final void paint(final Graphics g) {
		paintDividerLine(g);
		if (dataSource == null) {
			return;
		}
		if (indicatorData.isChanged()) {
			reloadSettings();
			loadValues();
			updateAxes();
		}
		final int margin = getLeftMargin();
		final int left = margin + 1;
		axisRenderer.drawSeriesLines(g, size.width - rightInset, 0,
				levels, theme.levelColor, left, (size.width - rightInset) - 2,
				false, theme);
		drawBox(g, left, topY, (size.width - margin) - rightInset,
				size.height);
		macdPainter.startWithColor(g, indicatorData.getColorAt(0, theme));
		signalPainter.startWithColor(g, indicatorData.getColorAt(1, theme));
		final Color histPosColor = indicatorData.getColorAt(2, theme);
		final Color histNegColor = indicatorData.getColorAt(3, theme);
		barPainter.graphics = g;
		barPainter.riseColor = histPosColor;
		barPainter.fallColor = histNegColor;
		// Histogram bars grow up or down from the pixel row of value zero.
		barPainter.zeroY = axisRenderer.pixelFor(0.0D) + topY;
		int barWidth;
		// Bar width is two-thirds of a time step, clamped to the range 1 to 10. For example, 9
		// steps give 6, 20 give 13 (clamped to 10), and 1 gives 0 (raised to 1).
		if ((barWidth = 2 * timeAxis.getStepsPerUnit() / 3) > 10) {
			barWidth = 10;
		} else if (barWidth <= 0) {
			barWidth = 1;
		}
		barPainter.barWidth = barWidth;
		final long stime = timeAxis.getFirstVisibleTime();
		final int size = macdLine.size;
		for (int n = 0; n < size; n++) {
			final long time = macdLine.times[n];
			// Bars before the first visible time are skipped, so both lines start at the left
			// edge.
			if (time < stime) {
				continue;
			}
			final int x = timeAxis.timeToPixel(time, true) + margin;
			try {
				final double macd = macdLine.values[n];
				final int macdY = axisRenderer.pixelFor(macd) + topY;
				// When the signal lookup throws, this inner catch skips only the histogram bar and
				// the signal point, and the MACD point is still drawn below.
				try {
					final double signal = signalLine.valueAt(time);
					final int signalY = axisRenderer.pixelFor(signal) + topY;
					final double hist = macd - signal;
					final int histY = axisRenderer.pixelFor(hist
							* MacdChart.histogramScale)
							+ topY;
					barPainter.graphics.setColor(barPainter.riseColor);
					// A smaller pixel y is higher on screen. The bar ends are ordered so the
					// rectangle height is positive, and the +1 keeps a zero gap visible as one
					// pixel.
					final boolean up = histY <= barPainter.zeroY;
					int ystart;
					int yend;
					if (up) {
						ystart = histY;
						yend = barPainter.zeroY;
					} else {
						ystart = barPainter.zeroY;
						yend = histY;
					}
					// bars are colored by whether the histogram rose since the previous bar
					if (barPainter.firstBar) {
						barPainter.graphics.setColor(barPainter.riseColor);
						barPainter.firstBar = false;
					} else {
						if (hist > barPainter.previousValue) {
							barPainter.graphics.setColor(barPainter.riseColor);
						} else {
							barPainter.graphics.setColor(barPainter.fallColor);
						}
						barPainter.previousValue = hist;
					}
					barPainter.graphics.fillRect(x - barPainter.barWidth / 2,
							ystart, barPainter.barWidth, (yend - ystart) + 1);
					signalPainter.lineTo(x, signalY);
				} catch (final Exception _ex) {
				}
				macdPainter.lineTo(x, macdY);
			} catch (final Exception _ex) {
			}
		}
	}

	/**
	 * Holds three guide values: three-quarters of the positive scale, zero, and three-quarters of
	 * the negative scale.
	 */
	private double levels[] = new double[3];
	private double scaleMin;
	private double scaleMax;
	private boolean levelsReady = false;
	private double closes[];
	private TimeSeries macdLine = new TimeSeries();
	private TimeSeries signalLine = new TimeSeries();
	private MovingAveragePair averages = new MovingAveragePair();
	private MovingAverage signalEma = new MovingAverage();
	private MacdIndicator indicatorData = null;
	private PolylineDrawer macdPainter = new PolylineDrawer();
	private PolylineDrawer signalPainter = new PolylineDrawer();
	private DrawState barPainter = new DrawState();
	/**
	 * These defaults are overwritten when the constructor calls reloadSettings.
	 */
	private int slowPeriod = 26;
	private int fastPeriod = 12;
	private int signalPeriod = 9;
	private static DecimalFormat valueFormat = new DecimalFormat("0.###");
	private static DecimalFormat smallValueFormat = new DecimalFormat("0.####");

}
