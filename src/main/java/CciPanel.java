/*
 * Computes a commodity channel index series and a smoothed companion series for the visible time
 * range and paints them in a chart panel. reloadSettings copies the indicator's entries into
 * fields. loadValues fills both series and derives grid lines and a padded value range, and
 * updateAxes lays out ticks from that range. paint draws the CCI through a BandRenderer whose band
 * spans the +100 and -100 rows, and draws the smoothed series as a plain polyline. When the
 * indicator reports a change, paint reruns these three steps in order, so fields, series and axes
 * stay in step.
 */
import java.awt.Graphics;

/**
 * A CciPanel canvas displays the time series values for an CCI indicator.
 *
 * @see	CommodityChannelIndex
 */

public final class CciPanel extends ChartCanvas {
    /**
     * Fixed level lines at +100 and -100, drawn in the indicator colour and set again on each
     * reload.
     */
    private double[] levelBounds = new double[2];
    /**
     * Grid line values from loadValues; null until the first load reaches the grid step.
     */
    private double[] gridLines = null;
    private TimeSeries valueSeries = new TimeSeries();
    private TimeSeries smoothedSeries = new TimeSeries();
    private CciIndicator indicator = null;  // Reference to the data source specification
    private int period;
    private double coefficient;
    private int smoothPeriod;
    private double emaAlpha;

    /**
     * Instantiates a panel.
     */
    public CciPanel() {
        // Settings come from the registry entry, so later edits to that indicator reach this panel
        // through the changed flag that paint checks.
        indicator = (CciIndicator) IndicatorRegistry.findEntry(IndicatorNames.cciNames);
        reloadSettings();
    }

    /**
     * Gets the static id for the type of this component.
     */
    @Override
    public final int getType() {
        // IndicatorKey pairs this id with getOwner when it compares panels.
        return 12;
    }

    /**
     * Reloads the settings from the indicator.
     */
    @Override
    public final void reloadSettings() {
        period = indicator.getEntry(0).getIntValue();
        coefficient = indicator.getEntry(1).getDoubleValue();
        smoothPeriod = indicator.getEntry(2).getIntValue();
        // Entry 3 selects exponential smoothing. Alpha is then 2/(n+1) of the smoothing period,
        // for example 2/(9+1) = 0.2, while 0 marks a simple average.
        emaAlpha = indicator.getEntry(3).getBooleanValue() ? 2.0d / (indicator.getEntry(2).getIntValue() + 1) : 0;
        levelBounds[0]=100;
        levelBounds[1]=-100;
        refreshTime();
        // Clearing the flag stops paint from reloading again until the indicator changes.
        indicator.setChanged(false);
    }

    /**
     * Gets the indicator that owns the data of this panel.
     */
    @Override
    public final ChartItem getOwner() {
        return indicator;
    }

    /**
     * Updates the header entries based on the current settings.
     */

    @Override
    protected final void updateTime(long oldTime) {
        if (!hasUnit()) {
            return;
        }
        headerRenderer.clear();
        if (dataSource != null) {
            headerRenderer.addEntry("CCI (" + period + TimeRanges.shortLabels[unitIndex] + ")", indicator.getColor(theme));
            // A near-zero alpha is the 0 set for simple smoothing, so this picks the simple
            // description.
            if (emaAlpha < 0.00001) {
                headerRenderer.addEntry(CommodityChannelIndex.describe(smoothPeriod, false), indicator.getColorAt(1, theme));
            } else {
                headerRenderer.addEntry(CommodityChannelIndex.describe(smoothPeriod, true), indicator.getColorAt(1, theme));
            }
        }
    }

    private CommodityChannelIndex cciCalculator = new CommodityChannelIndex();

    /**
     * Recalculates the backing store values based on the current properties.
     */

    @Override
    protected final void loadValues() {
        // Marked invalid first, so any early return leaves updateAxes skipping layout.
        rangeValid = false;
        if (dataSource == null) {
            return;
        }
        // Starts period bars before the visible range so the calculator has warmed up by the first
        // visible bar; clamped to 0 near the start of the data.
        int begin = dataSource.indexOfTime(unitIndex, rangeStart, true, true) - period;
        if (begin < 0) {
            begin = 0;
        }

        int end = dataSource.indexOfTime(unitIndex, rangeEnd, true, true);
        if (end == -1) {
            // -1 means no bar was found for the range end, so the load runs to the last bar.
            end = dataSource.getCount(unitIndex) - 1;
        }
        // Prepare the calculator

        cciCalculator.init(period, coefficient, smoothPeriod, emaAlpha);
        // Capacity for every bar read; bars that throw NotReadyException append nothing, so the
        // series size can be smaller.
        valueSeries.prepare(end - begin + 1);
        smoothedSeries.prepare(end - begin + 1);
        // Load raw data arrays
        double closes[] = dataSource.getValues(unitIndex);
        if (closes == null) {
            return;
        }
        double lows[] = dataSource.getLows(unitIndex);
        double highs[] = dataSource.getHighs(unitIndex);
        PackedDate times[] = dataSource.getPoints(unitIndex);
        long volumes[] = dataSource.getVolumes(unitIndex);
        if (volumes == null) {
            return;
        }

        // Bars are fed in time order and the calculator keeps its window between calls, which is
        // why init runs before the loop.
        for (int i = begin; i <= end; ++i) {
            cciCalculator.add(closes[i], highs[i], lows[i]);
            try {
                double cci = cciCalculator.getCci();
                valueSeries.append(cci, times[i].getTimeMillis());
                double sma = cciCalculator.getAverage();
                smoothedSeries.append(sma, times[i].getTimeMillis());
            } catch (NotReadyException nre) {
                // expected
            } catch (Exception e) {
                // unexpected
            }
        }
        // Record the range of appropriate data points

        minValue = valueSeries.minValue;
        maxValue = valueSeries.maxValue;

        // Number of 100-wide steps above and below zero; for example, max 250 and min -130 give
        // upper 3 and lower 2.
        int upper = (int) Math.ceil(maxValue / 100d);
        if (upper < 0) {
            upper = 0;
        }
        int lower = Math.abs((int) Math.floor(minValue / 100d));

        int total = upper + lower;

        // Guarantees slot 0 for the zero line and, when upper is 0, room for the lowest negative
        // line, since the first loop writes up to index lower. Example: max -20 and min -150 give
        // upper 0, lower 2, total 3, holding 0, -100 and -200.
        if (total == 0 || upper == 0) {
            total += 1;
        }

        gridLines = new double[total];
        gridLines[0] = 0;
        int i;

        for (i = 1; i <= lower; i++) {
            gridLines[i] = -100*i;
        }

        // Positive lines start at 200 because i - lower + 1 is 2 on the first pass; with max 250
        // and min -130, the array becomes 0, -100, -200, 200, 300.
        while (i < total) {
            gridLines[i] = 100*(i-lower+1);
            ++i;
        }

        // Record the range, modified to simplify the interface

         maxValue = upper * 105;

        // The range reaches 5% past the outermost step (upper 3 gives 315). A top under 10 becomes
        // 50 and a bottom above -10 becomes -50, so a side with no steps still has a visible span.
        if (maxValue < 10) {
            maxValue = 50;
        }

        minValue = lower * -105;

        if (minValue > -10) {
            minValue = -50;
        }

        // Change the range state

        rangeValid = true;
    }

    /**
     * Recalculates the backing store axes based on the current range.
     */
    @Override
    protected final void updateAxes() {
        // Skips layout while loadValues has not produced a range.
        if (!rangeValid) {
            return;
        }
        axisRenderer.setSize(size.height, topY);
        try {
            // Any exception from tick layout is discarded, and painting continues with the axis as
            // it stands.
            axisRenderer.layoutTicks(minValue, maxValue, ChartAxis.MODE_LOG);
        } catch (Exception exc) {
        }
    }

    private BandRenderer bandRenderer = new BandRenderer();
    private PolylineDrawer lineRenderer = new PolylineDrawer();

    /**
     * Paints the indicator.
     */
    @Override
    public final void paint(Graphics g) {
        // Reload, recompute and relayout in that order, since each step reads what the previous
        // one set.
        if (indicator.isChanged()) {
            reloadSettings();
            loadValues();
            updateAxes();
        }
        paintDividerLine(g);

        if (dataSource == null) {
            return;
        }
        int left = getLeftMargin();

        // Draw the grid lines

        if (gridLines != null && gridLines.length > 1) {
            if (gridLines != null) {
            // With the grid hidden, a null colour is passed instead of the theme's grid colour.
            axisRenderer.drawSeriesLines(g, size.width - rightInset, 0, gridLines, TimelineView.isShowGrid() ? theme.gridColor : null, left + 1, size.width - rightInset - 2, false, theme);
            }
        }

        axisRenderer.drawSeriesLines(g, size.width - rightInset, 0, levelBounds, indicator.getColor(theme), left + 1, size.width - rightInset - 2, false, theme);

        // Draw box

        drawBox(g, left + 1, topY, size.width - left - rightInset, size.height);
        // All three band colours are the indicator colour, so fills beyond either level match the
        // in-band line.
        bandRenderer.begin(g, indicator.getColor(theme), indicator.getColor(theme), indicator.getColor(theme));
        // The +100 row becomes lowBound and the -100 row becomes highBound; BandRenderer treats
        // rows at or beyond either as outside the band.
        bandRenderer.setBounds(topY + axisRenderer.pixelFor(100), topY + axisRenderer.pixelFor(-100));
        lineRenderer.startWithColor(g, indicator.getColorAt(1, theme));

        // Draw the CCI band
        int count = valueSeries.size;
        for (int i = 0; i < count; i++) {
            // Times map to pixels from the left margin and values to pixels from topY, the same
            // mapping createPoint uses for the pointer.
            int x = left + timeAxis.timeToPixel(valueSeries.times[i], true);
            int y = topY + axisRenderer.pixelFor(valueSeries.values[i]);
            bandRenderer.addPoint(x,y);
        }

        count = smoothedSeries.size;
        for (int i = 0; i < count; i++) {
            int x = left + timeAxis.timeToPixel(smoothedSeries.times[i], true);
            int y = topY + axisRenderer.pixelFor(smoothedSeries.values[i]);
            lineRenderer.lineTo(x, y);
        }

        //Draw zero line

        int zeroY = topY + axisRenderer.pixelFor(0);
        // The zero reference is drawn last, so it lies on top of the band fills.
        GraphicsUtil.drawPatternedLine(g, left, zeroY, size.width-rightInset - 2, zeroY, 2.0, 4.0);
    }

    /**
     * See {@link ChartCanvas#formatValue(double)}.
     */
    @Override
    public final String formatValue(double value) {
        return NumberFormatter.formatDecimals(value, 1, false);
    }

    /**
     * Gets the label and position of the value series at the passed time point.
     *
     * See {@link ChartCanvas#createPoint(long)}
     */
    @Override
    public final LabeledRange createPoint(long time) {
        // Verify backing store

        if (dataSource == null) {
            return null;
        }
        try {
            LabeledRange result = new LabeledRange();
            // findIndex returns -1 when no point matches, and the pointer then shows nothing.
            int index = valueSeries.findIndex(time);
            if (index == -1) {
                return null;
            }
            double value = valueSeries.values[index];
            result.label = NumberFormatter.formatDecimals(value, 1, false);
            // Only one value is added, so min, max and current of the range all hold this pixel
            // row.
            result.addValue(topY + axisRenderer.pixelFor(value));
            return result;
        } catch (NotReadyException nre) {
        }

        return null;
    }
}
