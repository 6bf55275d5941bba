import java.awt.Graphics;

/**
 * A CmfPanel canvas displays the time series values for an CMF
 * indicator.
 *
 */

public final class CmfPanel extends ChartCanvas {
    private TimeSeries valueSeries = new TimeSeries();
    private CmfIndicator indicator = null; // Reference to the data source specification
    private int period;

    /**
     * Instantiates a standard panel.
     */
    public CmfPanel() {
        indicator = (CmfIndicator) IndicatorRegistry.findEntry(IndicatorNames.chaikinMoneyFlowNames);
        reloadSettings();
    }

    /**
     * Gets the static id for the type of this component.
     */
    @Override
    public final int getType() {
        // Type id that IndicatorKey compares together with the owner.
        return 11;
    }

    /**
     * Reloads the settings from the indicator.
     */
    @Override
    public final void reloadSettings() {
        period = indicator.getEntry(0).getIntValue();
        refreshTime();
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
            headerRenderer.addEntry("CMF (" + period + TimeRanges.shortLabels[unitIndex] + ")", indicator.getColorAt(1, theme));
        }
    }

    private VolumeWeightedAverage cmfCalculator = new VolumeWeightedAverage();

    /**
     * Recalculates the backing store values based on the current properties.
     */

    @Override
    protected final void loadValues() {
        rangeValid = false;
        if (dataSource == null) {
            return;
        }
        // Starts period bars early so the first visible value has a full window, clamped at the
        // first bar.
        int begin = dataSource.indexOfTime(unitIndex, rangeStart, true, true) - period;
        if (begin < 0) {
            begin = 0;
        }
        int end = dataSource.indexOfTime(unitIndex, rangeEnd, true, true);
        if (end == -1) {
            end = dataSource.getCount(unitIndex) - 1;
        }

        // Prepare the calculator

        cmfCalculator.init(period);
        valueSeries.prepare(end - begin + 1);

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

        // Read once per load. Volumes are multiplied by 100 unless the source reports this type.
        boolean rawVolume = dataSource.source.hasSpecialType();

        for (int i = begin; i <= end; i++) {
            cmfCalculator.add(closes[i], highs[i], lows[i], (rawVolume) ? volumes[i] : volumes[i] * 100);
            // Bars before the calculator is ready produce no value.
            if (!cmfCalculator.isReady()) {
                continue;
            }
            try {
                double cmf = cmfCalculator.getVwap();
                valueSeries.append(cmf, times[i].getTimeMillis());
            } catch (NotReadyException nre) {
            }
        }

        // Record the range of appropriate data points

        minValue = valueSeries.minValue;
        maxValue = valueSeries.maxValue;

        // Makes the range symmetric about zero so zero sits mid-panel. Example: min -0.3 and max
        // 0.2 give -0.3 to 0.3.
        if (Math.abs(minValue) > Math.abs(maxValue)) {
            maxValue = Math.abs(minValue);
            minValue = -Math.abs(minValue);
        } else {
            maxValue = Math.abs(maxValue);
            minValue = -Math.abs(maxValue);
        }

        rangeValid = true;
    }

    /**
     * @see ChartCanvas#getDefaultHeight
     */

    @Override
    public final int getDefaultHeight() {
        return 50;
    }

    private BandRenderer bandRenderer = new BandRenderer();

    /**
     * Paints the indicator.
     */
    @Override
    public final void paint(Graphics g) {
        paintDividerLine(g);
        // Returns before the settings check, so isChanged stays set and the reload happens on a
        // later paint that has data.
        if (dataSource == null) {
            return;
        }
        if (indicator.isChanged()) {
            reloadSettings();
            loadValues();
            updateAxes();
        }
        int left = getLeftMargin();
        axisRenderer.drawGridLines(g, left + 1, size.width - rightInset - 2);

        paintRightAxisOverlay(g);

        // Draw box

        drawBox(g, left + 1, topY, size.width - left - rightInset, size.height);

        // Color 0 fills the area on one side of zero; color 1 fills the other side and draws the
        // line.
        bandRenderer.begin(g, indicator.getColorAt(0, theme), indicator.getColorAt(1, theme), indicator.getColorAt(1, theme));
        // Both bounds are the zero row, so the band is one row. Every segment is filled on its
        // side of zero, and segments that cross zero are split there.
        bandRenderer.setBounds(topY + axisRenderer.pixelFor(0), topY + axisRenderer.pixelFor(0));

        //Draw path
        int count = valueSeries.size;
        for (int i = 0; i < count; i++) {
            int x = left + timeAxis.timeToPixel(valueSeries.times[i], true);
            int y = topY + axisRenderer.pixelFor(valueSeries.values[i]);
            bandRenderer.addPoint(x, y);
        }
    }

    /**
     * See {@link ChartCanvas#formatValue(double)}.
     */
    @Override
    public final String formatValue(double value) {
        return NumberFormatter.formatDecimals(value, 2, false);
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
            int index = valueSeries.findIndex(time);
            if (index == -1) {
                return null;
            }
            double value = valueSeries.values[index];
            result.label = NumberFormatter.formatDecimals(value, 2, false);
            result.addValue(topY + axisRenderer.pixelFor(value));
            return result;
        } catch (NotReadyException nre) {
        }
        return null;
    }
}
