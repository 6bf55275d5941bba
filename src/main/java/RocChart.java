/*
 * Draws a rate-of-change panel with two lines: the rate of change and its average over
 * smoothPeriod. reloadSettings reads both periods from the registered indicator. loadValues feeds
 * closes through a RateOfChangeAverage calculator and stores both results with their times, plus
 * their joint min and max. paint draws only from those stored series, and first reruns all three
 * setup steps when the indicator reports a change. createPoint reads the same series for tooltips.
 */
import java.awt.Graphics;

public final class RocChart extends ChartCanvas {
	public RocChart() {
		// The indicator must be looked up before reloadSettings, because that method reads its
		// entries.
		indicator = (RateOfChangeIndicator) IndicatorRegistry.findEntry(IndicatorNames.rateOfChangeNames);
		reloadSettings();
	}

	// === Data State ===

	private TimeSeries rocValues = new TimeSeries();
	private TimeSeries rocmaValues = new TimeSeries();
	private RateOfChangeIndicator indicator = null;

	// === Parameters ===

	private int period;
	private int smoothPeriod;

	// === Public Interface ===

	@Override
	public final int getType() { return 17; }
	@Override
	public final ChartItem getOwner() { return indicator; }
	@Override
	public final void reloadSettings() {
		// Entry 0 is the first argument to the calculator and entry 1 the averaging length.
		// Clearing the changed flag keeps paint from reloading again.
		period = indicator.getEntry(0).getIntValue();
		smoothPeriod = indicator.getEntry(1).getIntValue();
		refreshTime();
		indicator.setChanged(false);
	}

	@Override
	protected final void updateTime(long timeMs) {
		if (!hasUnit()) return;
		headerRenderer.clear();
		if (dataSource != null) {
			headerRenderer.addEntry("ROC (" + period + TimeRanges.shortLabels[unitIndex] + ")", indicator.getColorAt(0, theme));
			headerRenderer.addEntry("ROCMA (" + smoothPeriod + ")", indicator.getColorAt(1, theme));
		}
	}

	// === Data Loading ===

	private RateOfChangeAverage rocCalc = new RateOfChangeAverage();

	@Override
	protected final void loadValues() {
		rangeValid = false;
		if (dataSource == null) return;

		// Starting smoothPeriod + period bars before the visible start lets the calculator fill
		// before the first visible bar. For example, visible index 40 with period 12 and
		// smoothPeriod 6 starts at 22; a negative result is clamped to 0.
		int startIdx = dataSource.indexOfTime(unitIndex, rangeStart, true, true) - smoothPeriod - period;
		if (startIdx < 0) startIdx = 0;
		int endIdx = dataSource.indexOfTime(unitIndex, rangeEnd, true, true);
		// When the lookup returns -1, the loop runs through the last available bar.
		if (endIdx == -1) endIdx = dataSource.getCount(unitIndex) - 1;

		double[] closes = dataSource.getValues(unitIndex);
		PackedDate[] times = dataSource.getPoints(unitIndex);

		rocCalc.initialize(period, smoothPeriod);
		rocValues.prepare(endIdx - startIdx + 1);
		rocmaValues.prepare(endIdx - startIdx + 1);

		for (int i = startIdx; i <= endIdx; i++) {
			rocCalc.push(closes[i]);
			// Both series are appended together and only once the calculator is ready, so index i
			// refers to the same bar and time in each; paint and createPoint rely on this.
			if (rocCalc.isReady()) {
				try {
					double roc = rocCalc.getLastRor();
					double rocma = rocCalc.averageRor();
					rocValues.append(roc, times[i].getTimeMillis());
					rocmaValues.append(rocma, times[i].getTimeMillis());
				} catch (NotReadyException e) {
				}
			}
		}

		// The value range covers both lines, so neither is clipped by the axis.
		minValue = Math.min(rocValues.minValue, rocmaValues.minValue);
		maxValue = Math.max(rocValues.maxValue, rocmaValues.maxValue);
		rangeValid = true;
	}

	// === Rendering ===

	private PolylineDrawer rocLine = new PolylineDrawer();
	private PolylineDrawer rocmaLine = new PolylineDrawer();

	@Override
	public final void paint(Graphics g) {
		// The order matters: loadValues needs the newly read periods, and updateAxes needs the new
		// min and max.
		if (indicator.isChanged()) {
			reloadSettings();
			loadValues();
			updateAxes();
		}

		paintDividerLine(g);
		if (dataSource == null) return;

		int left = getLeftMargin();
		axisRenderer.drawGridLines(g, left + 1, size.width - rightInset - 2);
		paintRightAxisOverlay(g);
		drawBox(g, left + 1, topY, size.width - left - rightInset, size.height);

		// Draw collected values
		rocLine.startWithColor(g, indicator.getColorAt(0, theme));
		rocmaLine.startWithColor(g, indicator.getColorAt(1, theme));

		int count = rocValues.size;
		for (int i = 0; i < count; i++) {
			int x = timeAxis.timeToPixel(rocValues.times[i], true) + left;
			double val = rocValues.values[i];
			// rocmaValues shares the indices of rocValues because both were filled in the same
			// loop.
			double smaVal = rocmaValues.values[i];
			int y = axisRenderer.pixelFor(val) + topY;
			int smaY = axisRenderer.pixelFor(smaVal) + topY;
			rocLine.lineTo(x, y);
			rocmaLine.lineTo(x, smaY);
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
			int idx = rocValues.findIndex(timeMs);
			// A time with no stored point yields no tooltip.
			if (idx == -1) return null;

			double roc = rocValues.values[idx];
			double rocma = rocmaValues.values[idx];

			StringBuffer label = new StringBuffer();
			label.append("ROC=").append(formatValue(roc));
			label.append("\n").append("ROCMA=").append(formatValue(rocma));
			result.label = label.toString();

			// The tooltip is anchored at the ROC line, not the average.
			result.addValue(axisRenderer.pixelFor(rocValues.values[idx]) + topY);
			return result;
		} catch (NotReadyException e) {
			return null;
		}
	}
}
