/*
 * Draws an RSI panel on a fixed -5 to 100 percent axis, with lower and upper guide levels and a
 * dashed midline at 50. loadValues does nothing here; paint instead feeds closes through
 * RsiCalculator, draws each point, and records it with its time in valueSeries. createPoint reads
 * valueSeries, so tooltips reflect the data as of the most recent paint.
 */
import java.awt.Graphics;

public final class RsiChart extends ChartCanvas {
	public RsiChart() {
		indicator = (RsiIndicator) IndicatorRegistry.findEntry(IndicatorNames.rsiNames);
		reloadSettings();
	}

	// === Data State ===

	private RsiIndicator indicator = null;
	private double[] levels = new double[2];
	private TimeSeries valueSeries = new TimeSeries();

	// === Parameters ===

	private int period;
	private double lowerBound;
	private double upperBound;

	// === Public Interface ===

	@Override
	public final int getType() { return 0; }
	@Override
	public final ChartItem getOwner() { return indicator; }
	@Override
	public final void reloadSettings() {
		// Entry 0 is the period, and entries 1 and 2 are the guide levels. They are copied into
		// levels, the array passed to drawSeriesLines.
		period = indicator.getEntry(0).getIntValue();
		lowerBound = indicator.getEntry(1).getDoubleValue();
		upperBound = indicator.getEntry(2).getDoubleValue();

		levels[0] = lowerBound;
		levels[1] = upperBound;

		refreshTime();
		indicator.setChanged(false);
	}

	@Override
	protected final void updateTime(long timeMs) {
		if (!hasUnit()) return;
		headerRenderer.clear();
		if (dataSource != null) {
			headerRenderer.addEntry(RsiCalculator.rsiLabel(period, unitIndex), indicator.getColor(theme));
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
			// The axis range is fixed rather than taken from the data, which is why loadValues can
			// stay empty.
			axisRenderer.layoutTicks(-5.0, 100.0, ChartAxis.MODE_PERCENT_DECIMAL);
		} catch (Exception e) {
		}
	}

	// === Rendering ===

	private PolylineDrawer lineSeries = new PolylineDrawer();
	private RsiCalculator rsiCalculator = new RsiCalculator();

	@Override
	public final void paint(Graphics g) {
		paintDividerLine(g);
		if (dataSource == null) return;
		// The reload happens only when a data source exists, after the divider line is drawn and
		// before any level lines.
		if (indicator.isChanged()) reloadSettings();

		int left = getLeftMargin();
		axisRenderer.drawSeriesLines(g, size.width - rightInset, 0, levels, indicator.getColor(theme), left + 1, size.width - rightInset - 2, false, theme);

		int midY = axisRenderer.pixelFor(50.0) + topY;
		GraphicsUtil.drawPatternedLine(g, left, midY, size.width - rightInset - 2, midY, 2.0, 4.0);
		drawBox(g, left + 1, topY, size.width - left - rightInset, size.height);

		// Find data index range
		int startIdx = dataSource.indexOfTime(unitIndex, rangeStart, true, true) - period;
		if (startIdx < 0) startIdx = 0;
		int endIdx = dataSource.indexOfTime(unitIndex, rangeEnd, true, true);
		if (endIdx == -1) endIdx = dataSource.getCount(unitIndex) - 1;

		double[] closes = dataSource.getValues(unitIndex);
		PackedDate[] times = dataSource.getPoints(unitIndex);

		lineSeries.startWithColor(g, indicator.getColor(theme));
		rsiCalculator.initialize(period);

		valueSeries.prepare(endIdx - startIdx + 1);
		for (int i = startIdx; i <= endIdx; i++) {
			int x = timeAxis.toPixel(times[i], true) + left;
			rsiCalculator.push(closes[i]);
			// Bars seen before the calculator is full are pushed but produce no point and no
			// stored value.
			if (rsiCalculator.isFull()) {
				try {
					double rsiVal = rsiCalculator.computeRsi();
					int y = axisRenderer.pixelFor(rsiVal) + topY;
					// RSI values exactly at 0 or 100 use the lineTo form with extra arguments 2.0
					// and 3.0; all other values use the plain form.
					if (SelectionListener.isEqual(rsiVal, 0.0) || SelectionListener.isEqual(rsiVal, 100.0))
						lineSeries.lineTo(x, y, 2.0, 3.0);
					else
						lineSeries.lineTo(x, y);
					// valueSeries is refilled on every paint, so createPoint finds nothing until
					// the first paint has run.
					valueSeries.append(rsiVal, times[i].getTimeMillis());
				} catch (NotReadyException e) {
				}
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
			// A time with no stored RSI value yields no tooltip.
			int idx = valueSeries.findIndex(timeMs);
			if (idx == -1) return null;

			double rsi = valueSeries.values[idx];
			result.label = formatValue(rsi);
			result.addValue(axisRenderer.pixelFor(valueSeries.values[idx]) + topY);
			return result;
		} catch (NotReadyException e) {
			return null;
		}
	}
}
