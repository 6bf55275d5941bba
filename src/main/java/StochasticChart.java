/*
 * Draws a stochastic oscillator panel with three lines on a fixed -5 to 100 axis. %K is the
 * close's position within the high-low range of the last kPeriod bars, %D is its moving average
 * over dPeriod, and smoothed %D averages %D over smoothPeriod. As in the sibling panels, settings
 * come from the registered indicator and loadValues is empty. paint both computes and draws the
 * lines, storing the three series with matching times for createPoint's tooltip.
 */
import java.awt.Graphics;

public final class StochasticChart extends ChartCanvas {
	public StochasticChart() {
		indicator = (StochasticIndicator) IndicatorRegistry.findEntry(IndicatorNames.stochasticNames);
		reloadSettings();
	}

	// === Data State ===

	private StochasticIndicator indicator = null;
	private double[] levels = new double[2];
	private TimeSeries kSeries = new TimeSeries();
	private TimeSeries dSeries = new TimeSeries();
	private TimeSeries smoothedDSeries = new TimeSeries();

	// === Parameters ===

	private int kPeriod;
	private int dPeriod;
	private int smoothPeriod;
	private double lowerLevel;
	private double upperLevel;

	// === Public Interface ===

	@Override
	public final ChartItem getOwner() { return indicator; }
	@Override
	public final int getType() { return 3; }

	@Override
	public final void reloadSettings() {
		// Entries 0 to 4 are, in order: the %K window, the %D length, the smoothing length, and
		// the lower and upper guide levels.
		kPeriod = indicator.getEntry(0).getIntValue();
		dPeriod = indicator.getEntry(1).getIntValue();
		smoothPeriod = indicator.getEntry(2).getIntValue();
		lowerLevel = indicator.getEntry(3).getDoubleValue();
		upperLevel = indicator.getEntry(4).getDoubleValue();

		levels[0] = lowerLevel;
		levels[1] = upperLevel;

		refreshTime();
		indicator.setChanged(false);
	}

	@Override
	protected final void updateTime(long timeMs) {
		if (!hasUnit()) return;
		headerRenderer.clear();
		if (dataSource != null) {
			headerRenderer.addEntry(new StringBuffer(LocalizedStrings.getText(IntConstants.STOCHASTIC_TITLE)).append(" %K (").append(kPeriod).append(TimeRanges.shortLabels[unitIndex]).append(")").toString(),
				indicator.getColorAt(0, theme));
			headerRenderer.addEntry("%D (" + dPeriod + ")", indicator.getColorAt(1, theme));
			headerRenderer.addEntry(new StringBuffer(LocalizedStrings.getText(IntConstants.SMOOTHED_D_TITLE)).append(" (").append(smoothPeriod).append(")").toString(),
				indicator.getColorAt(2, theme));
		}
	}

	// === Data Loading ===

	@Override
	protected final void loadValues() {
	}

	// === Layout ===

	@Override
	protected final void updateAxes() {
		axisRenderer.setSize(size.height, topY);
		try {
			axisRenderer.layoutTicks(-5.0, 100.0, ChartAxis.MODE_PERCENT_DECIMAL);
		} catch (Exception e) {
		}
	}

	// === Rendering ===

	private PolylineDrawer kLine = new PolylineDrawer();
	private PolylineDrawer dLine = new PolylineDrawer();
	private PolylineDrawer smoothedLine = new PolylineDrawer();
	private MovingAverage kSmoother = new MovingAverage();
	private DataPoint2 pctCalc = new DataPoint2();
	private MovingAverage dSmoother = new MovingAverage();

	@Override
	public final void paint(Graphics g) {
		if (indicator.isChanged()) reloadSettings();
		paintDividerLine(g);
		if (dataSource == null) return;

		levels[0] = lowerLevel;
		levels[1] = upperLevel;

		int left = getLeftMargin();
		// The guide level lines take the %K color.
		axisRenderer.drawSeriesLines(g, size.width - rightInset + 1, 0, levels,
			indicator.getColorAt(0, theme), left + 1, size.width - rightInset - 2, false, theme);

		int midY = axisRenderer.pixelFor(50.0) + topY;
		GraphicsUtil.drawPatternedLine(g, left, midY, size.width - rightInset - 2, midY, 2.0, 4.0);
		drawBox(g, left + 1, topY, size.width - left - rightInset, size.height);

		// Find data range
		int startIdx = dataSource.indexOfTime(unitIndex, rangeStart, true, true) - kPeriod;
		if (startIdx < 0) startIdx = 0;
		int endIdx = dataSource.indexOfTime(unitIndex, rangeEnd, true, true);
		if (endIdx == -1) endIdx = dataSource.getCount(unitIndex) - 1;

		double[] closes = dataSource.getValues(unitIndex);
		// Without closes, only the divider, level lines, midline and box are drawn.
		if (closes == null) return;
		double[] lows = dataSource.getLows(unitIndex);
		double[] highs = dataSource.getHighs(unitIndex);
		PackedDate[] times = dataSource.getPoints(unitIndex);

		// Initialize drawers
		kLine.startWithColor(g, indicator.getColorAt(0, theme));
		dLine.startWithColor(g, indicator.getColorAt(1, theme));
		smoothedLine.startWithColor(g, indicator.getColorAt(2, theme));

		// primary holds the last kPeriod highs and secondary the last kPeriod lows; both are reset
		// with 0.0 on every paint, so no state carries over between repaints.
		DataPoint2 data = pctCalc;
		int periodLen = kPeriod;
		data.primary.init(periodLen, 0.0);
		data.secondary.init(periodLen, 0.0);
		kSmoother.init(dPeriod, 0.0);
		dSmoother.init(smoothPeriod, 0.0);

		dSeries.prepare(endIdx - startIdx + 1);
		kSeries.prepare(endIdx - startIdx + 1);
		smoothedDSeries.prepare(endIdx - startIdx + 1);

		for (int i = startIdx; i <= endIdx; i++) {
			int x = timeAxis.toPixel(times[i], true) + left;
			data.primary.add(highs[i]);
			data.secondary.add(lows[i]);
			data.value = closes[i];
			// Clearing flagged for each bar makes %K be computed from the current window rather
			// than reused.
			data.flagged = false;

			try {
				// %K: position of the close within the period's high-low range
				double kVal;
				if (data.flagged) {
					kVal = data.offset;
				} else {
					// Until kPeriod highs have been seen, the exception skips the bar entirely:
					// nothing is drawn or stored, and neither average advances.
					if (!data.primary.isReady()) {
						throw new NotReadyException();
					}
					double highest = data.primary.getMax();
					double lowest = data.secondary.getMin();
					// A flat range, where high and low are within 0.0001 of each other, gives 50
					// to avoid dividing by nearly zero.
					if (Math.abs(highest - lowest) < 0.0001) {
						kVal = 50.0;
					} else {
						// For example, high 110, low 90 and close 105 give 100 * 15 / 20 = 75.
						data.offset = 100.0 * (data.value - lowest) / (highest - lowest);
						data.flagged = true;
						kVal = data.offset;
					}
				}
				int kY = axisRenderer.pixelFor(kVal) + topY;
				// %K uses the lineTo form with 2.0 and 4.0, the same numbers as the dashed
				// midline; %D and smoothed %D use the plain form.
				kLine.lineTo(x, kY, 2.0, 4.0);

				// %D averages the %K values, and smoothed %D then averages the %D values, each
				// over its own window.
				kSmoother.add(kVal);
				double dVal = kSmoother.getAverage();
				int dY = axisRenderer.pixelFor(dVal) + topY;
				dLine.lineTo(x, dY);

				dSmoother.add(dVal);
				double smoothedDVal = dSmoother.getAverage();
				int smoothedDY = axisRenderer.pixelFor(smoothedDVal) + topY;
				smoothedLine.lineTo(x, smoothedDY);

				// All three series are appended for the same bar, so they share indices and times.
				kSeries.append(kVal, times[i].getTimeMillis());
				dSeries.append(dVal, times[i].getTimeMillis());
				smoothedDSeries.append(smoothedDVal, times[i].getTimeMillis());
			} catch (NotReadyException e) {
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// === Formatting ===

	@Override
	public final String formatValue(double value) {
		return NumberFormatter.formatDecimals(value, 1, false) + "%";
	}

	// === Hit Testing & Tooltips ===

	@Override
	public final LabeledRange createPoint(long timeMs) {
		if (dataSource == null) return null;
		try {
			LabeledRange result = new LabeledRange();
			int idx = kSeries.findIndex(timeMs);
			if (idx == -1) return null;

			double kVal = kSeries.values[idx];
			double dVal = dSeries.values[idx];
			double smoothedDVal = smoothedDSeries.values[idx];

			StringBuffer label = new StringBuffer();
			label.append("%K=").append(formatValue(kVal));
			label.append("\n").append("%D=").append(formatValue(dVal));
			label.append("\n").append("Smoothed %D=").append(formatValue(smoothedDVal));
			result.label = label.toString();

			// The tooltip is anchored at the %D line, although the lookup uses the %K series'
			// times.
			result.addValue(axisRenderer.pixelFor(dSeries.values[idx]) + topY);
			return result;
		} catch (NotReadyException e) {
			return null;
		}
	}
}
