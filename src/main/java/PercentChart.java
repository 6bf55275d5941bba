import java.awt.Graphics;

public final class PercentChart extends ChartCanvas {
	public PercentChart() {
		dataSource3 = (PercentLimitsStudy) IndicatorRegistry
				.findEntry(IndicatorNames.labelSetB);
		reloadSettings();
	}

	@Override
	public final int getType() {
		return 4;
	}

	@Override
	public final void reloadSettings() {
		final Setting periodSetting = dataSource3.getEntry(0);
		period = periodSetting.getIntValue();
		final Setting lowerSetting = dataSource3.getEntry(1);
		lowerBound = lowerSetting.getDoubleValue();
		final Setting upperSetting = dataSource3.getEntry(2);
		upperBound = upperSetting.getDoubleValue();
		levels[0] = lowerBound;
		levels[1] = upperBound;
		refreshTime();
		dataSource3.setHighlighted(false);
	}

	@Override
	public final ChartItem getOwner() {
		return dataSource3;
	}

	@Override
	protected final void updateTime(final long ts) {
		headerRenderer.clear();
		if (dataSource != null) {
			headerRenderer.addEntry(MoneyFlowIndex.describe(period,
					unitIndex), dataSource3.getColor(theme));
		}
	}

	@Override
	protected final void loadValues() {
	}

	@Override
	protected final void updateAxes() {
		axisRenderer.setSize(size.height, topY);
		try {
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
		if (dataSource3.isChanged()) {
			reloadSettings();
		}
		final int margin = getLeftMargin();
		final int left = margin + 1;
		axisRenderer.drawSeriesLines(g, size.width - rightInset, 0,
				levels, dataSource3.getColor(theme), left, (size.width - rightInset) - 2,
				false, theme);
		final int center = axisRenderer.pixelFor(50D) + topY;
		GraphicsUtil.drawPatternedLine(g, margin, center,
				(size.width - rightInset) - 2, center, 2D, 4D);
		drawBox(g, left, topY, (size.width - margin) - rightInset,
				size.height);
		int beginIndex = dataSource.countWithBounds(unitIndex, rangeStart, true,
				true)
				- period;
		if (beginIndex < 0) {
			beginIndex = 0;
		}
		int endIndex;
		if ((endIndex = dataSource.countWithBounds(unitIndex, rangeEnd, true, true)) == -1) {
			endIndex = dataSource.getCount(unitIndex) - 1;
		}
		final double highs[] = dataSource.getErrors(unitIndex);
		final double lows[] = dataSource.getCounts(unitIndex);
		final double closes[] = dataSource.getValues(unitIndex);
		if (closes == null) {
			return;
		}
		final PackedDate dates[] = dataSource.getColumns(unitIndex);
		final long volumes[] = dataSource.getLongValues(unitIndex);
		if (volumes == null) {
			return;
		}
		linePainter.startWithColor(g, dataSource3.getColor(theme));
		stochState.setPeriod(period);
		indicatorData.prepare(endIndex - beginIndex + 1);
		for (int bar = beginIndex; bar <= endIndex; bar++) {
			final int x = timeAxis.toPixel(dates[bar], true) + margin;
			stochState.update(lows[bar], highs[bar], closes[bar], volumes[bar]);
			try {
				final double K = stochState.getMfi();
				final int Kpos = axisRenderer.pixelFor(K) + topY;
				if (K == 0.0D || K == 100D) {
					linePainter.arcTo(x, Kpos, 2D, 3D);
				} else {
					linePainter.lineTo(x, Kpos);
				}
				indicatorData.append(K, dates[bar].getTimeMillis());
			} catch (final NotReadyException _ex) {
			}
		}

	}

	@Override
	public final String formatValue(final double val) {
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
			final TimeSeries dataAlias = indicatorData;
			final int i = dataAlias.findIndex(time);
			if (i == -1) {
				return null;
			}
			final LabeledRange point = new LabeledRange();
			final double value = indicatorData.values[i];
			point.addValue(axisRenderer.pixelFor(value) + topY);
			point.label = formatValue(value);
			return point;
		} catch (final NotReadyException _ex) {
			return null;
		}
	}

	private TimeSeries indicatorData = new TimeSeries();
	private int period;
	private double lowerBound;
	private double upperBound;
	private double levels[] = new double[2];
	private PercentLimitsStudy dataSource3 = null;
	private MoneyFlowIndex stochState = new MoneyFlowIndex();
	private PolylineDrawer linePainter = new PolylineDrawer();

}
