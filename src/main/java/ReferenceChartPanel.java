/*
 * Compares up to maxItems price series (eight by default) as percent change from a reference date,
 * each in its own color, with a draggable reference marker and rows of clickable labels along the
 * top. loadValues snaps the reference date, reads each series' base value at that date and fills
 * one TimeSeries per series. When a series is selected, its own change is subtracted from every
 * other series at each time, so the rest plot relative to it. drawItems both lays out and
 * hit-tests the labels, and its row count sets yOffset, which shifts the value axis and
 * valueToY/toValue. Mouse handlers move the reference date, select a series or remove one.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Vector;

final public class ReferenceChartPanel extends ChartCanvas {

	/**
	 * Slot i of seriesArray, baseValues and painters belongs to element i of comparedSeries. The
	 * arrays hold three more slots than maxItems.
	 */
	private TimeSeries[] seriesArray = null;
	private double[] baseValues = null;

	private Vector comparedSeries = new Vector();
	private PolylineDrawer[] painters = null;

	/**
	 * Index of the series the others are measured against, or -1. lastIndex is the slot where
	 * addItem last inserted.
	 */
	private int selected = -1;
	private int maxItems = 0;
	private int lastIndex = -1;
	/**
	 * Unit in use when the reference date was last re-snapped. loadValues re-snaps the date
	 * whenever unitIndex differs from it.
	 */
	private int lastUnit = -1;

	private PackedDate selectedDate = null;
	/**
	 * Latest and earliest point times over all loaded series, and paint stops each line after
	 * maxTime. A minTime of 0 counts as unset.
	 */
	private long maxTime = 0;
	private long minTime = 0;

	/**
	 * Height taken by the label rows, 16 pixels per row, recomputed by drawItems.
	 */
	private int yOffset = 16;
	private int hoverIndex = -1;

	/**
	 * Last Graphics passed to paint. drawItems reuses it for font metrics when it is called
	 * without one.
	 */
	private Graphics graphics = null;
	private boolean draggingHandle = false;
	private boolean pressingItem = false;
	private int pressIndex = -1;
	private boolean showCloseButtons = false;
	private static Color highlightColor = ColorCache.getColor(255, 170, 170);

	public ReferenceChartPanel() {
		this(8);
	}

	public final int getType() {
		return 21;
	}

	private ReferenceChartPanel(int maxSeries) {
		rightInset = 37;
		ensureCapacity(maxSeries);
	}

	protected final void updateTime(long millis) {

		if (!hasUnit())
			return;

		headerRenderer.clear();

		for (int i = 0, n = comparedSeries.size(); i < n; i++) {
			PriceSeries2 ps = (PriceSeries2) comparedSeries.elementAt(i);
			headerRenderer.addEntry(ps.instrument.name, getSeriesColor(i));
		}

	}

	/**
	 * The index is masked with 7, so colors repeat every eight series; for example, series 9 gets
	 * seriesColor1.
	 */
	private Color getSeriesColor(int i) {

		switch (i & 7) {
		case 0:
			return theme.seriesColor0;
		case 1:
			return theme.seriesColor1;
		case 2:
			return theme.seriesColor2;
		case 3:
			return theme.seriesColor3;
		case 4:
			return theme.seriesColor4;
		case 5:
			return theme.seriesColor5;
		case 6:
			return theme.seriesColor6;
		case 7:
			return theme.seriesColor7;
		}

		new Throwable("unexpected :" + i).printStackTrace();
		return null;

	}

	/**
	 * The arrays grow only when n exceeds their length, and then n + 3 slots are allocated.
	 * maxItems is set to n either way.
	 */
	private synchronized void ensureCapacity(int n) {

		maxItems = n;

		if (seriesArray == null || n > seriesArray.length) {

			int max = n + 3;
			seriesArray = new TimeSeries[max];
			baseValues = new double[max];
			painters = new PolylineDrawer[max];

			for (int i = 0; i < max; i++) {
				seriesArray[i] = new TimeSeries();
				painters[i] = new PolylineDrawer();
			}
		}

	}

	public final synchronized void clear() {
		comparedSeries.removeAllElements();
		lastIndex = -1;
		selected = -1;
	}

	/**
	 * Ignores null and duplicate items. The new item goes after the last insertion slot, wrapping
	 * at maxItems and skipping the selected series. If the list then exceeds maxItems, the element
	 * pushed up from that slot is removed, so the new item replaces it. Example: with maxItems 8,
	 * eight items, lastIndex 2 and nothing selected, the item goes to slot 3 and the old slot-3
	 * item, now at 4, is dropped.
	 */
	public final void addItem(PriceSeries2 item) {

		if (item == null)
			return;

		if (comparedSeries.contains(item))
			return;

		// Clamps lastIndex after removals so that the insertion position stays within the list.
		if (lastIndex >= comparedSeries.size())
			lastIndex = comparedSeries.size() - 1;

		// next free slot, skipping the selected reference series
		for (;;) {
			lastIndex++;
			if (lastIndex == maxItems)
				lastIndex = 0;

			if (lastIndex == selected)
				continue;
			break;
		}

		comparedSeries.insertElementAt(item, lastIndex);

		if (comparedSeries.size() > maxItems)
			comparedSeries.removeElementAt(lastIndex + 1);

		// Values, axes and header are refreshed in that order, because updateAxes reads the range
		// that loadValues sets.
		loadValues();
		updateAxes();
		refreshTime();
	}

	/**
	 * Looks up the point at time, converts it to percent change from the series' base value,
	 * subtracts offset and appends the result. Returns false when no point is found. Example: base
	 * 50, value 55 and offset 4 give 10 - 4 = 6.
	 */
	private boolean updateValues(long time, int i, double offset) {

		PriceSeries2 ps = (PriceSeries2) comparedSeries.elementAt(i);
		int index = ps.indexOfTime(unitIndex, time, true, true);
		if (index == -1)
			return false;

		// percent change against the value at the reference date
		double[] curve = ps.getValues(unitIndex);
		double value = (curve[index] - baseValues[i]) / baseValues[i] * 100 - offset;

		seriesArray[i].append(value, time);

		return true;
	}

	protected final void loadValues() {

		// Widens maxTime and minTime from every series that has points.
		for (int i = 0, n = comparedSeries.size(); i < n; i++) {
			PriceSeries2 ps = (PriceSeries2) comparedSeries.elementAt(i);
			PackedDate last = ps.getLatestPointAt(unitIndex);

			if (last == null) {

			}

			else {

				long time = last.getTimeMillis();
				if (time > maxTime)
					maxTime = time;

				time = ps.getFirstPoint(unitIndex).getTimeMillis();
				if (minTime == 0 || minTime > time)
					minTime = time;
			}
		}

		int n = comparedSeries.size();

		// With no reference date a default date is picked, but only once the time axis is valid.
		// Otherwise the method returns and leaves the range unchanged.
		if (selectedDate == null) {
			if (!timeAxis.isValid())
				return;
			pickDefaultDate();
		}

		else if (unitIndex != lastUnit) {
			// After a unit change, the stored date is re-snapped to points of the new unit.
			lastUnit = unitIndex;
			findNearestDate(selectedDate);
		}

		// With no series or no date, a fixed range of -50 to 50 percent is used.
		if (n == 0 || selectedDate == null) {
			minValue = -50;
			maxValue = 50;
			return;
		}

		long start = rangeStart;
		long end = rangeEnd;
		long length;

		// Step length per axis unit is 30 days for unit 0, 7 days for unit 1 and one day
		// otherwise. pointCount sizes each series; for example, a 90-day range in unit 1 gives
		// 90/7 + 1 = 13.
		switch (timeAxis.getUnit()) {
		case 0:
			length = 1000L * 60 * 60 * 24 * 30;
			break;
		case 1:
			length = 1000L * 60 * 60 * 24 * 7;
			break;
		default:
			length = 1000L * 60 * 60 * 24;
			break;
		}

		int pointCount = (int) ((end - start) / length + 1);

		for (int i = 0; i < n; i++) {
			// Every series is reset here, even one that is skipped below for lacking points.
			seriesArray[i].prepare(pointCount);

			PriceSeries2 ps = (PriceSeries2) comparedSeries.elementAt(i);
			PackedDate last = ps.getLatestPointAt(unitIndex);
			if (last == null) {
				continue;
			}

			// The base value is the series' value at the reference date, or 0 when that date isn't
			// found in the series.
			int index = ps.indexOfPoint(unitIndex, selectedDate, false, false);
			if (index == -1)
				baseValues[i] = 0;

			else {
				double[] curve = ps.getValues(unitIndex);
				baseValues[i] = curve[index];
			}
		}

		// Units 2 and 0 take their times from the time axis indices between start and end. Other
		// units step from start by length.
		if (timeAxis.getUnit() == 2 || timeAxis.getUnit() == 0) {

			int first = timeAxis.findIndex(start, true);

			// A start that isn't found on the axis falls back to the first axis index.
			if (first == -1) {
				System.out.println(new PackedDate(start).toString());
				first = 0;
			}

			int last = timeAxis.findIndex(end, true);

			for (int i = first; i <= last; i++) {
				long time = timeAxis.getTimeAt(i);

				double offset = 0;
				// The selected series is computed first, with no offset. A time where it has no
				// point is skipped for every series; otherwise its change becomes the offset for
				// the rest.
				if (selected != -1) {
					if (!updateValues(time, selected, 0))
						continue;

					offset = seriesArray[selected].latestValue();
				}

				for (int j = 0; j < n; j++)
					if (selected != j) {
						// Series whose base is below 0.0001, including a missing base of 0, get no
						// points.
						if (baseValues[j] < 0.0001)
							continue;
						updateValues(time, j, offset);
					}
			}
		}

		else
			for (long time = start; time <= end; time += length) {

				// Same per-time steps as the axis-index branch above, on evenly spaced times.
				double offset = 0;
				if (selected != -1) {
					if (!updateValues(time, selected, 0))
						continue;

					offset = seriesArray[selected].latestValue();
				}

				for (int j = 0; j < n; j++)
					if (selected != j) {
						if (baseValues[j] < 0.0001)
							continue;
						updateValues(time, j, offset);
					}
			}

		// Starting at 1 and -1 keeps minValue at most 1 and maxValue at least -1. The selected
		// series is left out, matching paint, which doesn't draw it.
		minValue = 1;
		maxValue = -1;
		for (int i = 0; i < n; i++)
			if (selected != i) {

				if (seriesArray[i].minValue < minValue)
					minValue = seriesArray[i].minValue;

				if (seriesArray[i].maxValue > maxValue)
					maxValue = seriesArray[i].maxValue;
			}

	}

	protected final void updateAxes() {

		// A hit test without painting recomputes yOffset from the current labels before the axis
		// is shrunk by it.
		drawItems(null, false, -1, -1);

		axisRenderer.setSize(size.height - yOffset, topY + yOffset);
		try {
			axisRenderer.layoutTicks(minValue, maxValue, ChartAxis.MODE_PERCENT);
		} catch (Exception ex) {
		}
	}

	/**
	 * Places the reference at one-seventh of the panel width.
	 */
	public final PackedDate pickDefaultDate() {

		int i = size.width / 7;

		return pickDateAt(i);
	}

	/**
	 * Converts a pixel x to the nearest series date. An x left of the margin is replaced by 35
	 * plus the axis steps per unit. A zero time gives null and leaves selectedDate alone.
	 */
	private PackedDate pickDateAt(int i) {

		int offset = getLeftMargin();
		if (i < offset)
			i = 35 + timeAxis.getStepsPerUnit();

		long value = timeAxis.getTimeAt(i - offset, true);
		if (value == 0)
			return null;
		return findNearestDate(new PackedDate(value));
	}

	/**
	 * Snaps date to a point of the selected series, or of any series when none is selected. An
	 * exact match keeps date itself. Otherwise the earliest result of a looser lookup wins, and
	 * failing that, the latest result of the loosest lookup. Returns null and keeps selectedDate
	 * when nothing matches.
	 */
	private PackedDate findNearestDate(PackedDate date) {

		int n = comparedSeries.size();

		for (int i = 0; i < n; i++) {

			if (selected != -1 && selected != i)
				continue;

			PriceSeries2 ps = (PriceSeries2) comparedSeries.elementAt(i);
			int index = ps.indexOfPoint(unitIndex, date, false, false);

			if (index != -1) {
				selectedDate = date;
				return selectedDate;
			}
		}

		PackedDate lastDate = null;
		for (int i = 0; i < n; i++) {
			if (selected != -1 && selected != i)
				continue;
			PriceSeries2 ps = (PriceSeries2) comparedSeries.elementAt(i);
			int index = ps.indexOfPoint(unitIndex, date, true, false);
			if (index != -1) {

				PackedDate[] vals = ps.getPoints(unitIndex);

				if (lastDate == null)
					lastDate = vals[index];

				else if (lastDate.isAfter(vals[index]))
					lastDate = vals[index];
			}
		}

		if (lastDate == null) {

			for (int i = 0; i < n; i++) {
				if (selected != -1 && selected != i)
					continue;
				PriceSeries2 ps = (PriceSeries2) comparedSeries.elementAt(i);
				int index = ps.indexOfPoint(unitIndex, date, true, true);
				if (index != -1) {
					PackedDate[] vals = ps.getPoints(unitIndex);

					if (lastDate == null)
						lastDate = vals[index];

					else if (lastDate.isBefore(vals[index]))
						lastDate = vals[index];
				}
			}
		}

		if (lastDate == null)
			return null;

		else {
			selectedDate = lastDate;
			return selectedDate;
		}
	}

	/**
	 * Shifts by yOffset so the lines sit below the label rows. toValue undoes the same shift.
	 */
	public final int valueToY(double value) {
		return super.valueToY(value) + yOffset;
	}

	public final double toValue(int y) {
		return super.toValue(y - yOffset);
	}

	public final void paint(Graphics g) {

		// Kept for drawItems, which needs a Graphics for font metrics outside painting.
		if (g != null)
			graphics = g;

		paintDividerLine(g);

		int leftM = getLeftMargin();
		paintRightAxis(g);
		axisRenderer.drawGridLines(g, leftM + 1, size.width - rightInset - 2);

		int zeroY = valueToY(0);

		// The frame takes the selected series' color, or black when none is selected.
		if (selected != -1) {
			System.out.println(selected);
			g.setColor(getSeriesColor(selected));
		}

		else
			g.setColor(Color.black);

		drawBox(g, leftM + 1, topY, size.width - leftM - rightInset - 1, size.height);

		// Horizontal zero-percent line across the plot.
		g.drawLine(leftM, zeroY, size.width, zeroY);

		int n = comparedSeries.size();

		if (n == 0 || selectedDate == null)
			return;

		for (int i = 0; i < n; i++)
			painters[i].startWithColor(g, getSeriesColor(i));

		((Graphics2D) g).setStroke(new BasicStroke(1.5f));

		for (int i = 0; i < n; i++) {

			// The selected series and series with a zero base are not drawn.
			if (selected == i || baseValues[i] == 0)
				continue;

			for (int j = 0, count = seriesArray[i].size; j < count; j++) {

				long time = seriesArray[i].times[j];

				// Points after the latest time of any series end that line.
				if (maxTime < time)
					break;

				int x = timeAxis.timeToPixel(time, true) + leftM;
				int y = valueToY(seriesArray[i].values[j]);
				painters[i].lineTo(x, y);
			}
		}

		((Graphics2D) g).setStroke(new BasicStroke(1));

		g.setColor(theme.referenceColor);

		// Reference marker: a 2-pixel bar at the date's x, labelled with the date, showing month
		// and year only for unit 0.
		int ri = getRefX();
		g.fillRect(ri - 1, topY, 2, size.height);

		g.setFont(theme.referenceFont);

		g.drawString("Ref.", ri + 4, size.height);

		if (selectedDate != null)
			g.drawString(unitIndex == 0 ? DateStrings.formatMonthYear(selectedDate)
					: DateStrings.formatDate(selectedDate.getDay(), selectedDate.getMonth(),
							selectedDate.getYearOffset() + 1900, true), ri + 4, size.height + 11);
	}

	/**
	 * Returning -1000 puts the marker far outside the panel when no date is set, so isNearRef
	 * stays false.
	 */
	private int getRefX() {
		if (selectedDate == null)
			return -1000;
		else
			return timeAxis.toPixel(selectedDate, true) + getLeftMargin();
	}

	public final boolean isOverItem(int x, int y) {
		if (isNearRef(x))
			return true;

		else if (drawItems(null, false, x, y) == -1)
			return false;

		else
			return true;
	}

	/**
	 * True within 2 pixels on either side of the marker.
	 */
	private boolean isNearRef(int x) {

		int ri = getRefX();
		return Math.abs(ri - x) < 3;
	}

	/**
	 * A label under the pointer takes priority over the marker.
	 */
	public final Cursor getCursorAt2(int x, int y) {

		if (drawItems(null, false, x, y) != -1)
			return Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

		else if (isNearRef(x))
			return Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);

		else
			return null;
	}

	/**
	 * A label press returns 0 and a marker grab returns 2. Any other press goes to the superclass.
	 */
	public final int handleMouseDown(int x, int y) {

		int result;

		if ((result = drawItems(null, false, x, y)) != -1) {
			pressingItem = true;
			pressIndex = result;
			return 0;
		}

		else if (isNearRef(x)) {
			draggingHandle = true;
			return 2;
		}

		return super.handleMouseDown(x, y);
	}

	public final void paintItems(Graphics g) {
		drawItems(g, true, -1, -1);
		super.paintItems(g);
	}

	/**
	 * Records the hovered label. Close buttons show while the pointer is right of the margin and
	 * within the label strip, from topY to topY + 16 + yOffset.
	 */
	public final int handleSpecialClick(int x, int y) {

		hoverIndex = drawItems(null, false, x, y);
		showCloseButtons = (x >= getLeftMargin() && y >= topY && y < topY + 16 + yOffset);

		return super.handleSpecialClick(x, y);
	}

	public final boolean isDragging() {
		return draggingHandle;
	}

	public final boolean isInteracting() {
		return (draggingHandle || pressingItem);
	}

	/**
	 * Dragging the marker re-snaps the date and reloads values on every move. A held label instead
	 * tracks whichever label is under the pointer, for highlighting.
	 */
	public final boolean moveSelected(int x, int y) {

		if (draggingHandle) {
			pickDateAt(x);
			loadValues();
			return true;
		}

		else if (pressingItem) {
			pressIndex = drawItems(null, false, x, y);
			return true;
		}

		return super.moveSelected(x, y);
	}

	/**
	 * On release, the marker date is re-snapped without reloading values. A label release acts on
	 * the label under the pointer. In closeMode that label is removed, and selected moves down one
	 * if it came after it. Otherwise the release toggles selection, and a new selection re-snaps
	 * the date to its points.
	 */
	public final boolean endDrag(int x, int y) {

		if (draggingHandle) {
			pickDateAt(x);
			draggingHandle = false;
			return true;
		}

		else if (pressingItem) {
			pressingItem = false;
			pressIndex = -1;

			int idx = drawItems(null, false, x, y);

			if (idx != -1) {
				if (closeMode) {

					comparedSeries.removeElementAt(idx);

					if (selected == idx)
						selected = -1;

					else if (idx < selected)
						selected--;

				}

				else if (selected == idx)
					selected = -1;

				else {
					selected = idx;
					findNearestDate(selectedDate);

					this.comparedSeries.elementAt(selected);
				}

				return true;
			}
		}

		return super.endDrag(x, y);
	}

	/**
	 * Set by the hit test in drawItems: true when the hit was on a close cross.
	 */
	private boolean closeMode = false;

	// lays out the item labels in rows; paints them if asked and returns the item under (mX, mY) or -1
	private int drawItems(Graphics g, boolean paint, int mX, int mY) {

		int result = -1;

		// Returns -1 before any paint has supplied a Graphics, leaving yOffset unchanged.
		if (g == null) {
			g = graphics;
			if (g == null)
				return -1;
		}

		int startX = getLeftMargin() + 2;
		int x = startX;
		int rightLimit = size.width - startX - getRightInset();

		int row = 1;

		g.setFont(theme.itemFont);
		FontMetrics fm = g.getFontMetrics();

		for (int i = 0; i < comparedSeries.size(); i++) {
			PriceSeries2 ps = (PriceSeries2) comparedSeries.elementAt(i);
			int w = fm.stringWidth(ps.instrument.name);
			// A label wraps to a new row when it would pass rightLimit. Rows are 18 pixels apart.
			if (x + w > rightLimit) {
				row++;
				x = startX;
			}

			int y = (row - 1) * 18 + topY + 3;

			int elementX = x;

			// label box with a close cross near its right end
			int width = w + 10 - 1 + 8;
			int crossX = elementX + width - 16 + 6;
			int crossY = y - 1;

			// The cross is tested first, with inclusive bounds. Later labels overwrite result, so
			// the last hit wins.
			if (mX >= crossX && mX <= crossX + 10 && mY >= crossY && mY <= crossY + 10) {
				closeMode = true;
				result = i;
			}

			else if (mX > elementX && mX < elementX + width && mY > y && mY < y + 16) {
				closeMode = false;
				result = i;
			}

			boolean dragHilite = (pressIndex == i || selected == i);

			if (paint) {
				if (hoverIndex == i && !dragHilite)
					g.setColor(theme.hoverColor);

				else if (dragHilite)
					g.setColor(theme.activeItemColor);

				else
					g.setColor(theme.itemColor);

				g.fillRect(elementX + 1, y, width - 1, 15);

				g.setColor(theme.itemBorderColor);
				if (dragHilite)
					g.draw3DRect(elementX, y - 1, width, 16, false);
				else
					g.drawRect(elementX, y - 1, width, 16);

				g.setColor(getSeriesColor(i));

				int offset = 0;
				// The text shifts 4 pixels right when close buttons are hidden.
				if (!showCloseButtons)
					offset = 4;

				g.drawString(ps.instrument.name, x + 5 + offset, y + 16 - 5);

				if (showCloseButtons) {
					g.setColor(highlightColor);
					g.fillRect(crossX + 1, crossY + 1, 9, 9);

					g.setColor(theme.itemBorderColor);

					if (closeMode && pressIndex == i)
						g.draw3DRect(crossX, crossY, 10, 10, false);
					else
						g.drawRect(crossX, crossY, 10, 10);

					g.setColor(Color.black);
					g.drawLine(crossX + 2, crossY + 2, crossX + 10 - 2, crossY + 10 - 2);
					g.drawLine(crossX + 2, crossY + 10 - 2, crossX + 10 - 2, crossY + 2);

				}

			}

			x += w + 10 + 1 + 8;
		}

		// yOffset is 16 pixels per row, so two rows give 32.
		yOffset = row << 4;
		return result;

	}

	public final LabeledRange createPoint(long millis) {
		return null;
	}

	public final void reloadSettings() {
	}

}
