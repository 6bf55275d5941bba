/*
 * Plots one line over the chart's time range. loadValues walks the data source between rangeStart
 * and rangeEnd, feeds each value and volume into an accumulator and stores the accumulator's total
 * per point in a TimeSeries. updateAxes lays out the value axis from that series' extremes, but
 * only after a load that completed. paint draws the polyline from the same series, and createPoint
 * reads it to report the value at a time.
 */
import java.awt.Graphics;

final public class LineChartPanel extends ChartCanvas {

	public final int getType() {
		return 6;
	}


	protected final void updateTime(long millis) {

		if (!hasUnit())
			return;

		headerRenderer.clear();

		if (dataSource != null)
			headerRenderer.addEntry(LocalizedStrings.getText(IntConstants.LINE_CHART_TITLE) + TimeRanges.periodSuffix(unitIndex), study.getColor(theme));
	}

	protected final void loadValues() {

		rangeValid = false;

		if (unitIndex < 0)
			return;

		if (dataSource == null)
			return;

		// The loop starts one index before the lookup for rangeStart, clamped to 0. lastIdx falls
		// back to the final index when rangeEnd isn't found.
		int firstIdx = dataSource.indexOfTime(unitIndex, rangeStart, true, true) - 1;
		if (firstIdx < 0)
			firstIdx = 0;

		int lastIdx = dataSource.indexOfTime(unitIndex, rangeEnd, true, true);
		if (lastIdx == -1)
			lastIdx = dataSource.getCount(unitIndex) - 1;

		accumulator.reset();
		series.prepare(lastIdx - firstIdx + 1);
		double[] values = dataSource.getValues(unitIndex);
		PackedDate[] columns = dataSource.getPoints(unitIndex);
		long[] longValues = dataSource.getVolumes(unitIndex);

		// With no volumes the method returns with rangeValid still false, so updateAxes skips the
		// layout.
		if (longValues == null)
			return;

		boolean hasType = this.dataSource.source.hasSpecialType();

		for (int i = firstIdx; i <= lastIdx; i++) {

			long data = longValues[i];
			// Volumes are multiplied by 100 unless the source reports a special type. Each point
			// plots the total after its own values have been added.
			accumulator.add(values[i], hasType ? data : data * 100);

			// A point that fails to append is dropped and the loop goes on with the next one.
			try {
				series.append(accumulator.getTotal(), columns[i].getTimeMillis());

			} catch (NotReadyException ex) {

			} catch (Exception ex) {

			}
		}

		minValue = series.minValue;
		maxValue = series.maxValue;
		expandRange();
		rangeValid = true;
	}

	protected final void updateAxes() {

		if (!rangeValid)
			return;

		axisRenderer.setSize(size.height, topY);

		try {
			axisRenderer.layoutTicks(minValue, maxValue, ChartAxis.MODE_RAW);
		}

		catch (Exception ex) {
		}

	}

	private OnBalanceVolume accumulator = new OnBalanceVolume();
	private TimeSeries series = new TimeSeries();

	private PolylineDrawer linePainter = new PolylineDrawer();

	public final void paint(Graphics g) {

		paintDividerLine(g);

		if (dataSource == null)
			return;

		int leftM = getLeftMargin();
		drawBox(g, leftM + 1, topY, size.width - leftM - rightInset, size.height);

		linePainter.startWithColor(g, study.getColor(theme));

		// Each stored point is mapped through the time axis and the value axis, then shifted by
		// the left margin and topY.
		for (int i = 0, n = series.size; i < n; i++) {
			int x = timeAxis.timeToPixel(series.times[i], true) + leftM;
			int y = axisRenderer.pixelFor(series.values[i]) + topY;
			linePainter.lineTo(x, y);

		}

	}

	public final String formatValue(double num) {
		return NumberFormatter.formatShort(num);
	}

	@Override
	public final LabeledRange createPoint(long millis) {

		if (dataSource == null)
			return null;

		try {
			LabeledRange pc = new LabeledRange();
			// An index of -1 means no point exists for that time, so the result is null. A
			// NotReadyException also gives null.
			int k = series.findIndex(millis);

			if (k == -1)
				return null;

			pc.label = NumberFormatter.formatShort(series.values[k]);
			pc.addValue(axisRenderer.pixelFor(series.values[k]) + topY);
			return pc;
		} catch (NotReadyException ex) {
			return null;
		}
	}

	@Override
	public final ChartItem getOwner() {
		return study;
	}

	private ColorStudy study = new ColorStudy();

	@Override
	public final void reloadSettings() {

	}

}
