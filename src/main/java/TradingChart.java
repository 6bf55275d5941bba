/*
 * Draws an interactive price chart: bars in one of four styles (candles, OHLC bars, a close line
 * or hollow candles), an optional volume band under the prices, overlay studies and report-event
 * markers. Each setXxxSelected method adds a study to its list and grows matching vectors of
 * calculators and PolylineDrawers, so index i in every vector belongs to the same study.
 * loadValues finds the price and volume extremes of the visible range and updateAxes lays out both
 * axes from them. paint warms the calculators up on bars left of the view, then draws each visible
 * bar and feeds the same bar to every study. paint also fills labelOverrides, which updateTime
 * reads when it builds the legend, while paintOverlay and createPoint build the cursor readout and
 * the tooltip text.
 */
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.Vector;

// The TradingChart class implements an interactive price chart
// based on the ChartCanvas base class.
// It adds a volume chart and support for charting of moving averages
// and other studies of the data.

public final class TradingChart extends ChartCanvas
{

private static boolean defaultVisible;
private static boolean defaultEnabled;
private static boolean defaultHidden;

/**
 * Three-decimal pattern used only for the price labels written next to the pivot level lines at
 * the end of paint.
 */
private static DecimalFormat priceFormat;

static
{
	LocalizedStrings.getInstance(true);
	defaultVisible = true;
	defaultEnabled = true;
	defaultHidden = false;
	new Color(255, 255, 0, 100);
	new Color(255, 0, 0, 100);
	new Color(146, 208, 90, 100);
	new Color(51, 165, 255, 100);
	new Color(255, 0, 0);
	new Color(255, 0, 0);
	new Color(0, 204, 204);
	new Color(0, 204, 204);
	new Color(255, 190, 87);
	new Color(255, 190, 87);
	new Color(0, 255, 0);
	new Color(0, 255, 0, 115);
	new Color(255, 0, 0, 115);
	// A fixed "0.000" pattern, so a pivot of 12.5 is labelled "12.500" whatever decimal count the
	// rest of the chart uses.
	priceFormat = new DecimalFormat("0.000");
}

@Override
public final int getType()
{
	return 2;
}

@Override
public final int getDefaultHeight()
{
	return 120;
}

@Override
public final void reloadSettings()
{
}

/**
 * Sets up the second axis used by the volume band, reserves the right margin and resets label
 * skipping on the price axis; the studies and drawers start empty.
 */
public TradingChart()
{
	new Vector(3, 3);
	new Vector(3, 3);
	new Vector(3, 3);
	new Vector(3, 3);
	new Vector(3, 3);
	new Vector(1, 1);
	new Vector(1, 1);
	new Vector(1, 1);
	new Vector(1, 1);
	new Vector(1, 1);
	new Vector(1, 1);
	new Vector(1, 1);
	new Vector(1, 1);
	new Vector(1, 1);
	new Vector(1, 1);
	new Vector(1, 1);
	new Vector(1, 1);
	new Vector(1, 1);
	new DecimalFormat("#,###,###,###");

	// The secondary axis maps volumes to pixels; updateAxes sizes it and paint uses it for every
	// volume bar and the volume zero line.
	secondaryAxisRenderer = new ChartAxis(this);
	// paint subtracts this margin from the width when it draws the grid lines and the plot box.
	rightInset = 37;

	axisRenderer.resetLabelSkip(0);
}

/**
 * Sets minValue and maxValue from the bars between rangeStart and rangeEnd, and maxVolume when the
 * volume band is shown. dataFlag becomes true only when every needed array was found; with no
 * source or no bars the range falls back to 0.5..1.0, so the axis never gets a zero span.
 */
protected final void loadValues()
{
	// Cleared first, so any early return below leaves it false; updateAxes then replaces the range
	// with 0.5..1.0, and createPoint and paintOverlay treat the data as not loaded.
	dataFlag = false;
	if ((dataSource == null) || (dataSource.getCount(unitIndex) == 0))
	{
		minValue = 0.5;
		maxValue = 1.0;
		return;
	}

	// find min and max
	double prices[] = dataSource.getValues(unitIndex);
	double lows[] = dataSource.getLows(unitIndex);
	double highs[] = dataSource.getHighs(unitIndex);

	// Returns with dataFlag still false, so the min and max from the last load are not used:
	// updateAxes overwrites them with the fallback range.
	if (prices == null)
	{
		return;
	}

	// The close-line style draws only closes, so it scales to the lowest and highest close. Every
	// other style scales to the lowest low and highest high so the wicks fit. For example, with
	// closes 10..12 and lows down to 9.5, a candle chart gets a minimum of 9.5 and the line chart
	// a minimum of 10.
	if (chartStyle == 2)
	{
		int minIndex = dataSource.indexOfLowestValue(unitIndex, rangeStart, rangeEnd);
		int maxIndex = dataSource.indexOfHighestValue(unitIndex, rangeStart, rangeEnd);
		minValue = prices[minIndex];
		maxValue = prices[maxIndex];
	}
	else
	{
		int minIndex = dataSource.source.indexOfLowestLow(unitIndex, rangeStart, rangeEnd);
		int maxIndex = dataSource.source.indexOfHighestHigh(unitIndex, rangeStart, rangeEnd);
		minValue = lows[minIndex];
		maxValue = highs[maxIndex];
	}

	// maxVolume is needed only when the band is shown; a missing volume array ends the load with
	// dataFlag still false.
	if (isSecondaryAxisVisible())
	{
		long volumes[] = dataSource.getVolumes(unitIndex);

		if (volumes == null)
		{
			return;
		}

		maxVolume = volumes[dataSource.source.indexOfHighestVolume(unitIndex, rangeStart, rangeEnd)];
	}

	dataFlag = true;
}

// This vector of selected series
// Used for computing rolling standard deviation series
private Vector selectedSeries = new Vector(2, 2);

// Polyline paths for rendering of rolling SD series
private Vector seriesMarkersA = new Vector(2, 2);
/**
 * These three drawers and the band calculator below are parallel to selectedSeries: element i of
 * each serves selectedSeries[i].
 */
private Vector seriesMarkersB = new Vector(2, 2);
private Vector seriesMarkersC = new Vector(2, 2);
private Vector seriesPaths = new Vector(2, 2);

/**
 * Adding a series already in the list or removing one that is absent changes nothing. Each call
 * changes the list size by at most one, so adding a single drawer set when the list outgrows the
 * vectors keeps them at least as long as the list. The vectors never shrink, so after a removal
 * the spare trailing entries are simply reused on the next add.
 */
public final void setSeriesSelected(StdDevIndicator series, boolean selected)
{
	if (selected)
	{
		if (!selectedSeries.contains(series))
		{
			selectedSeries.addElement(series);
		}
	}
	else
	{
		selectedSeries.removeElement(series);
	}

	// Fix up paths and other data
	int s = selectedSeries.size();

	// Example: two series selected and then one removed leaves two drawer sets; selecting another
	// brings the size back to two, which is not greater than two, so nothing is allocated.
	if (s > seriesPaths.size())
	{
		seriesMarkersA.addElement(new PolylineDrawer());
		seriesMarkersB.addElement(new PolylineDrawer());
		seriesMarkersC.addElement(new PolylineDrawer());

		seriesPaths.addElement(new StdDevBands());
	}
}

/**
 * Only its size is read, by setDataSource2, to decide whether the volume band is visible.
 */
private Vector pendingItems = new Vector(3, 3);

/**
 * Created lazily by paint the first time an Ichimoku study is present, then reused and
 * re-initialised on every paint.
 */
private CloudIndicator cloud;

private IchimokuIndicator ichimoku;
private PlaceholderStudy dataSource2;
private PivotPointsIndicator pivotSource;
private BandsStudy supportSource;
private EmptyStudy resistanceSource;

/**
 * A non-null study turns on the Ichimoku lines, the cloud fill and the five legend entries; null
 * turns them all off.
 */
public final void setIchimoku(IchimokuIndicator source)
{
	ichimoku = source;
}

/**
 * The volume band (secondary axis) is visible while a second source is set or pendingItems is
 * non-empty; setting null with no pending items hides it. The label width on the chart, if
 * present, is reset to 0.
 */
public final void setDataSource2(PlaceholderStudy dataSource2)
{
	this.dataSource2 = dataSource2;

	this.setSecondaryAxisVisible(this.dataSource2 != null || this.pendingItems.size() > 0);

	if (chart != null)
	{
		chart.labelWidth = 0;
	}
}

/**
 * A non-null source makes paint compute pivot levels and draw them at the right edge, and makes
 * updateTime add the pivot, support and resistance legend entries.
 */
public final void setPivotSource(PivotPointsIndicator source)
{
	pivotSource = source;
}

/**
 * Returns false as soon as any selected moving average already uses testColor under the current
 * theme, and true for an empty list. A study whose color comes back null is reported with a stack
 * trace and skipped, so it never blocks a color.
 */
private boolean isColorFree(Color testColor)
{
	int s = indicators.size();
	EmaStudy si;
	Color sc;

	for (int i = 0; i < s; i++)
	{
		si = (EmaStudy)indicators.elementAt(i);
		sc = si.getColor(theme);
		if (sc == null)
		{
			new Throwable("Weird problem: " + i).printStackTrace();
			continue;
		}
		if (sc.equals(testColor))
		{
			return false;
		}
	}

	return true;
}

private Vector indicators = new Vector(3, 3);

private Vector indicatorMarkers = new Vector(3, 3);

private Vector indicatorPaths = new Vector(3, 3);

/**
 * Adding an average whose color clashes with one already shown tries the theme palette from its
 * last entry down to its first and overrides the color of series 0 with the first free one. When
 * every palette color is taken, the clashing color is kept. As with the other selectors, adding a
 * duplicate or removing an absent study changes nothing.
 */
public final void setIndicatorSelected(EmaStudy indicator, boolean selected)
{
	if (selected)
	{
		if (!indicators.contains(indicator))
		{
			Color indicatorColor = indicator.getColor(theme);

			if (!isColorFree(indicatorColor))
			{
				// try a different color
				Color chosen;
				// Example: with an eight-color palette the entries are tried at indices 7, 6, ...
				// down to 0, stopping at the first one that no selected average uses.
				for (int i = ChartTheme.PALETTE.length; i > 0; i--)
				{
					chosen = ChartTheme.PALETTE[i - 1];

					if (isColorFree(chosen))
					{
						indicator.getSeries(0).setColorOverride(chosen, theme);
						break;
					}
				}
			}

			indicators.addElement(indicator);
		}
	}
	else
	{
		indicators.removeElement(indicator);
	}

	// Fix up paths and other data
	int s = indicators.size();

	// One drawer and one MovingAverage are added per growth step; paint pairs indicators[i] with
	// indicatorMarkers[i] and indicatorPaths[i].
	if (s > indicatorMarkers.size())
	{
		indicatorMarkers.addElement(new PolylineDrawer());
		indicatorPaths.addElement(new MovingAverage());
	}
}

private Vector envelopes = new Vector(2, 2);
private Vector envelopeMarkersA = new Vector(2, 2);
private Vector envelopeMarkersB = new Vector(2, 2);
private Vector envelopeMarkersC = new Vector(2, 2);
private Vector envelopePaths = new Vector(2, 2);

/**
 * Envelopes get three drawers each (middle, upper and lower line) and one MovingAverage; the lists
 * grow by one as in setSeriesSelected and never shrink.
 */
public final void setOverlaySelected(EnvelopeIndicator envelope, boolean selected)
{
	if (selected)
	{
		if (!envelopes.contains(envelope))
		{
			envelopes.addElement(envelope);
		}
	}
	else
	{
		envelopes.removeElement(envelope);
	}

	// Fix up paths and other data
	int s = envelopes.size();

	if (s > envelopeMarkersA.size())
	{
		envelopeMarkersA.addElement(new PolylineDrawer());
		envelopeMarkersB.addElement(new PolylineDrawer());
		envelopeMarkersC.addElement(new PolylineDrawer());

		envelopePaths.addElement(new MovingAverage());
	}
}

private Vector markers = new Vector(2, 2);
private Vector markerPaths = new Vector(2, 2);

/**
 * Each trailing-stop marker needs only a TrailingStop calculator; paint draws it as circles, so no
 * PolylineDrawer is kept for it.
 */
public final void setMarkerSelected(AccelerationIndicator marker, boolean selected)
{
	if (selected)
	{
		if (!markers.contains(marker))
		{
			markers.addElement(marker);
		}
	}
	else
	{
		markers.removeElement(marker);
	}

	// Fix up paths and other data
	int s = markers.size();

	if (s > markerPaths.size())
	{
		markerPaths.addElement(new TrailingStop());
	}
}

/**
 * Price channels pair each PriceChannelIndicator with an upper and a lower drawer and a
 * RollingBounds calculator held in channelPaths at the same index.
 */
private Vector priceChannels = new Vector(2, 2);
private Vector channelMarkersA = new Vector(2, 2);
private Vector channelMarkersB = new Vector(2, 2);
private Vector channelPaths = new Vector(2, 2);

@Override
public final void setDataSource(DataView ds, boolean update)
{
	super.setDataSource(ds, update);
}

/**
 * Largest volume in the visible range, as stored; updateAxes multiplies it by 100 unless the
 * source reports a special type.
 */
private long maxVolume;
/**
 * Pixel offset from topY to the top of the volume band; updateAxes computes it and paint adds it
 * to every volume bar.
 */
private int halfHeight;
/**
 * 0 candles, 1 OHLC bars, 2 close line, 3 hollow candles; applyMode keeps it in that range.
 */
private int chartStyle;
// candles, OHLC bars, close line, hollow candles
private static final int modeCount = 4;
/**
 * Column layout for the readout in paintOverlay; it is rebuilt whenever the instrument name
 * changes.
 */
private MultipleTable labelCache;
private String lastLabel = "";

// Localized strings ...
private String __open = new String(new char[]
{
	'\u5f00','\u5e02','\u4ef7'
});

private String __high = new String(new char[]
{
	'\u6700','\u9ad8','\u4ef7'
});

private String __low = new String(new char[]
{
	'\u6700','\u4f4e','\u4ef7'
});

private String __close = new String(new char[]
{
	'\u95ed','\u5e02','\u4ef7'
});

private String __volume = new String(new char[]
{
	'\u4ea4','\u6613','\u91cf'
});

private String __peak = new String(new char[]
{
	'\u5cf0'
});

private String __peakP = new String(new char[]
{
	'\u5cf0','='
});

private String __valleyP = new String(new char[]
{
	'\u8c37','='
});

/**
 * True during a paint when the user cursor has a base time; the moving-average loop then stores
 * the value at the cursor bar in labelOverrides.
 */
private boolean debugCursor;

/**
 * Maps each moving-average key to its formatted value at the cursor bar. paint clears and refills
 * it, and updateTime appends the value to that average's legend entry.
 */
private Hashtable labelOverrides;

/**
 * The Ichimoku drawers are created together on the first paint with an Ichimoku study; baseMarker
 * being null is the test for all of them.
 */
private PolylineDrawer conversionMarker;
private PolylineDrawer baseMarker;
private PolylineDrawer spanAMarker;
private PolylineDrawer spanBMarker;
private PolylineDrawer laggingMarker;

private FillPolygonDrawer cloudFill;

/**
 * Created lazily by paint when a pivot source is first set, then fed every bar from firstIndex to
 * the last visible bar.
 */
private PivotPoints pivotPoints;

/**
 * Lays out the price axis and, when the volume band is shown, the volume axis under it. An
 * exception from either tick layout is swallowed, which leaves the axes as far as they were set
 * up.
 */
@Override
protected final void updateAxes()
{
	if (!dataFlag)
	{
		minValue = 0.5;
		maxValue = 1.0;
	}

	boolean autoValue = ((dataSource != null) && (dataSource.source.hasSpecialType()));

	// Example with a height of 360: the price axis gets (360 << 3) / 9 = 320 pixels, and the
	// volume axis starts at offset 180 with a length of 180.
	halfHeight = (size.height) / 2;

	if (isSecondaryAxisVisible())
	{
		axisRenderer.setSize((size.height << 3) / 9, topY);
		secondaryAxisRenderer.setSize(size.height - halfHeight, halfHeight + topY);
	}
	else
	{
		axisRenderer.setSize(size.height, topY);
	}

	try
	{
		axisRenderer.layoutTicks((float)minValue, (float)maxValue, ChartAxis.MODE_LINEAR);

		if (isSecondaryAxisVisible())
		{
			// Volumes are scaled by 100 unless the source has its special type; paint,
			// paintOverlay and createPoint apply the same factor, so the bars and the tick labels
			// agree.
			secondaryAxisRenderer.layoutTicks(0.0, autoValue ? maxVolume : maxVolume * 100L, ChartAxis.MODE_RAW);
			// Moves the band down so its bottom sits one pixel above the chart height. Example:
			// with a height of 360, halfHeight 180 and a laid-out length of 150, halfHeight
			// becomes 180 + (360 - 180 - 150) - 1 = 209.
			halfHeight += (size.height - halfHeight - secondaryAxisRenderer.getLength()) - 1;
			secondaryAxisRenderer.setOffset(halfHeight + topY);
		}
	}
	catch (Exception e)
	{
	}
}

/**
 * Rebuilds the legend from the selected studies, in this order: std-dev bands, moving averages,
 * envelopes, trailing-stop markers, Ichimoku lines, channel pairs and pivots. Without a unit it
 * returns before clearing, so the old legend stays.
 */
@Override
protected final void updateTime(long timeMillis)
{
	if (!hasUnit())
	{
		return;
	}

	headerRenderer.clear();

	if (dataSource != null)
	{
		int s;

		s = selectedSeries.size();

		StdDevIndicator series;

		for (int i = 0; i < s; i++)
		{
			series = (StdDevIndicator)selectedSeries.elementAt(i);

			headerRenderer.addEntry(new StringBuffer(IndicatorNames.bollingerBandsNames[1]).
				append(" (").append(series.getPeriod()).append(TimeRanges.shortLabels[unitIndex]).
				append(", ").append(series.getStdDeviation()).append(")").toString(), series.getColor(theme));
		}

		s = indicators.size();

		EmaStudy ema;

		for (int i = 0; i < s; i++)
		{
			ema = (EmaStudy)indicators.elementAt(i);
			labelBuffer.setLength(0);
			labelBuffer.append(MovingAverage.describe(ema.getLength(), ema.getSmoothingFactor(), unitIndex, ema.getPriceType()));

			String overrideText;

			// An entry appears only when the last paint found the cursor on a bar of this average,
			// so the legend reads like "<description> = 12.345".
			if ((labelOverrides != null) &&
				((overrideText = (String)labelOverrides.get(ema.getKey())) != null))
			{
				labelBuffer.append(" = ").append(overrideText);
			}

			headerRenderer.addEntry(labelBuffer.toString(), ema.getColor(theme));
		}

		s = envelopes.size();

		EnvelopeIndicator envelope;

		for (int i = 0; i < s; i++)
		{
			envelope = (EnvelopeIndicator)envelopes.elementAt(i);
			// Envelopes whose smoothing factor is above 0.0001 get the smoothed title; a factor of
			// 0 or a tiny rounding residue gets the plain one.
			headerRenderer.addEntry(new StringBuffer(envelope.getSmoothingFactor() > 0.0001 ?
				LocalizedStrings.getText(IntConstants.overlaySmoothedTitle) : LocalizedStrings.getText(IntConstants.overlayTitle)).
				append(" (").append(envelope.getPeriod()).append(TimeRanges.shortLabels[unitIndex]).
				append(")").toString(), envelope.getColor(theme));
		}

		s = markers.size();

		AccelerationIndicator marker;

		for (int i = 0; i < s; i++)
		{
			marker = (AccelerationIndicator)markers.elementAt(i);
			labelBuffer.setLength(0);
			labelBuffer.append(LocalizedStrings.getText(IntConstants.markerTitle)).append(" (").append(Double.toString(marker.getAcceleration())).
				append(", ").append(Double.toString(marker.getMaxAcceleration())).append(")");
			headerRenderer.addEntry(labelBuffer.toString(), marker.getColor(theme));
		}

		// The two span entries share the same CloudIndicator text and differ only by color index
		// (2 and 3); the lagging line uses color index 6.
		if (ichimoku != null)
		{
			headerRenderer.addEntry("Conversion (" + ichimoku.getConversionPeriod() + TimeRanges.shortLabels[unitIndex] + ")", ichimoku.getColorAt(0, theme));
			headerRenderer.addEntry("Base (" + ichimoku.getBasePeriod() + TimeRanges.shortLabels[unitIndex] + ")", ichimoku.getColorAt(1, theme));
			headerRenderer.addEntry(CloudIndicator.describe(ichimoku.getSpanLeadingPeriod(), ichimoku.getSpanBPeriod(), unitIndex), ichimoku.getColorAt(2, theme));
			headerRenderer.addEntry(CloudIndicator.describe(ichimoku.getSpanLeadingPeriod(), ichimoku.getSpanBPeriod(), unitIndex), ichimoku.getColorAt(3, theme));
			headerRenderer.addEntry("Lagging (" + ichimoku.getLaggingPeriod() + TimeRanges.shortLabels[unitIndex] + ")", ichimoku.getColorAt(6, theme));
		}

		s = this.priceChannels.size();

		PriceChannelIndicator channel;

		for (int i = 0; i < s; i++)
		{
			channel = (PriceChannelIndicator)this.priceChannels.elementAt(i);

			headerRenderer.addEntry(new StringBuffer(LocalizedStrings.getText(IntConstants.levelsUpperTitle)).
				append(" (").append(channel.getPeriod()).
				append(TimeRanges.shortLabels[unitIndex]).append(")").toString(), channel.getColorAt(0, theme));
			headerRenderer.addEntry(new StringBuffer(LocalizedStrings.getText(IntConstants.levelsLowerTitle)).
				append(" (").append(channel.getPeriod()).
				append(TimeRanges.shortLabels[unitIndex]).append(")").toString(), channel.getColorAt(1, theme));
		}

		// The pivot entry and the support and resistance entries all depend on the same source, so
		// they are shown or hidden together.
		if (pivotSource != null)
		{
			headerRenderer.addEntry(LocalizedStrings.getText(IntConstants.pivotTitle), theme.pivotBaseColor);
		}

		if (pivotSource != null)
		{
			headerRenderer.addEntry("Support", theme.supportColor);
			headerRenderer.addEntry("Resistance", theme.resistanceColor);
		}
	}
}

public final int getMode()
{
	return chartStyle;
}

/**
 * Repaints only when applyMode reports a change: asking for the current style, or for an
 * out-of-range style while showing candles, does nothing.
 */
public final void setMode(int mode)
{
	if (applyMode(mode))
	{
		refresh();
	}
}

/**
 * Any mode outside 0..3 becomes 0 (candles), so setMode(7) while chartStyle is 0 returns false and
 * causes no refresh.
 */
private boolean applyMode(int mode)
{
	if ((mode < 0) || (mode >= modeCount))
	{
		// default to 0
		mode = 0;
	}

	if (mode == chartStyle)
	{
		return false;
	}

	chartStyle = mode;

	return true;
}

/**
 * Adds "*" to the date when the view includes pending data and the source reports a pending gap.
 */
private String withCursorMark(String dateText)
{
	if (dataSource.includePending && dataSource.source.hasPendingGap())
	{
		return dateText + "*";
	}

	return dateText;
}

/**
 * Draws the cursor readout: a date box at xStart, then as many of open, high, low, close, volume
 * and change as rect.width allows. The bar is the one under xEnd, or the cursor base time when
 * xEnd is -999, or the last bar when toEndMaximum is true or the base time is outside the range.
 */
@Override
public final void paintOverlay(Graphics g, Rectangle rect, int xStart, int xEnd, boolean toEndMaximum)
{
	if (dataSource == null)
	{
		return;
	}

	if ((dataSource.current == null) ||
		(dataSource.getCount(unitIndex) == 0))
	{
		return;
	}

	PackedDate dateInfo[] = dataSource.getPoints(unitIndex);
	if (dateInfo == null)
	{
		return;
	}

	double closes[] = dataSource.getValues(unitIndex);

	long volumes[] = dataSource.getVolumes(unitIndex);

	int targetIndex = -1;

	long baseTime = getBaseTime();

	if ((xEnd == -999) &&
		((baseTime < rangeStart) || (baseTime > rangeEnd)))
	{
		toEndMaximum = true;
	}

	if (!toEndMaximum)
	{
		// Finds the bar at or before the target time (from the pixel, or the base time when xEnd
		// is -999); -1 means no bar was found and becomes bar 0 below.
		long targetTime = xEnd == -999 ? baseTime : toTime(xEnd, true);
		targetIndex = dataSource.indexOfTime(unitIndex, targetTime, true, true);
	}

	if (toEndMaximum)
	{
		targetIndex = dataSource.getCount(unitIndex) - 1;

		if (targetIndex < 0)
		{
			targetIndex = 0;
		}

		// If the last bar lies past the time axis's current time, the readout moves back to the
		// bar at that time; a current time of 0 disables this check.
		long currentTime = timeAxis.getCurrentTime();

		if ((currentTime != 0L) && (dateInfo[targetIndex] != null) &&
			(dateInfo[targetIndex].getTimeMillis() > currentTime))
		{
			targetIndex = dataSource.indexOfTime(unitIndex, currentTime, true, true);
		}
	}

	if (targetIndex == -1)
	{
		targetIndex = 0;
	}

	FontMetrics fm = g.getFontMetrics();

	PackedDate packedDate;
	String text;

	// the x date label
	if (unitIndex == 1)
	{
		packedDate = dateInfo[targetIndex];

		if (packedDate.getHour() == 1)
		{
			packedDate = new PackedDate(packedDate.getYearOffset(), packedDate.getMonth(), packedDate.getDay() + 4);
		}

		if (packedDate.isAfter(dataSource.getLastPoint(2)))
		{
			packedDate = dataSource.getLastPoint(2);
		}

		text = withCursorMark(DateFormatter.formatDate(packedDate, "/"));
	}
	else if (unitIndex == 0)
	{
		packedDate = dateInfo[targetIndex];

		if (packedDate.isAfter(dataSource.getLastPoint(2)))
		{
			packedDate = dataSource.getLastPoint(2);
		}

		text = withCursorMark(DateStrings.formatMonthYear(packedDate));
	}
	else if (unitIndex >= 4)
	{
		text = DateStrings.formatTimeOffset(dateInfo[targetIndex], TimeRanges.minutesAt(unitIndex));
	}
	else if (unitIndex == 3)
	{
		text = DateStrings.formatFullDate(dateInfo[targetIndex]);
	}
	else
	{
		text = withCursorMark(DateFormatter.formatDate(dateInfo[targetIndex], "/"));
	}

	int strWidth = fm.stringWidth(text);

	// The space from xStart to the right edge of rect. Example: with rect.x 10, width 300 and
	// xStart 250, there are 60 pixels.
	int availableWidth = rect.width + rect.x - xStart;

	// A label up to 14 pixels too wide is still drawn, boxed to the right edge; a wider one is
	// dropped. Either way the method returns here, so no value readout follows an overflowing
	// date.
	if (strWidth > availableWidth)
	{
		if ((strWidth - availableWidth) < 15)
		{
			drawBox(g, xStart, 0, rect.width + rect.x, rect.height);
			g.drawString(text, xStart, rect.y);
		}

		return;
	}

	drawBox(g, xStart, 0, availableWidth, rect.height);
	g.drawString(text, xStart, rect.y);

	String labelNew = dataSource.current.name;

	// The column unit is the width of "C=00" plus the formatted close, plus 12 pixels, measured
	// once per instrument name. A later, wider close keeps the old columns until the name changes.
	if (!lastLabel.equals(labelNew) || (labelCache == null))
	{
		lastLabel = labelNew;

		int sampleWidth = g.getFontMetrics().stringWidth("C=00" + formatValue(closes[targetIndex]));
		labelCache = new MultipleTable(sampleWidth + 12);
	}

	MultipleTable cache = labelCache;

	String changeText;
	String changePercentText;

	// The change is measured against the previous bar's close. Example: 10.00 then 10.50 gives
	// +0.5 and "+5.0%"; a fall gets no sign prefix because the formatted number already carries
	// its minus sign. Bar 0 and units 4 and up show no change.
	if ((targetIndex > 0) && (unitIndex < 4))
	{
		// do not show change on minutely data
		double change = closes[targetIndex] - closes[targetIndex - 1];
		double changePercent = change / closes[targetIndex - 1] * 100.0;
		String signPrefix = changePercent < 0.0 ? "" : "+";

		changeText = LocalizedStrings.getText(IntConstants.changeLabel) + "=" + signPrefix + formatValue(change) +
			" (" + signPrefix + NumberFormatter.formatDecimals(changePercent, 1, false) + "%)";

		changePercentText = " (" + signPrefix + NumberFormatter.formatDecimals(changePercent, 1, false) + "%)";
	}
	else
	{
		changeText = "";
		changePercentText = "";
	}

	int changeWidth = fm.stringWidth(changeText);

	boolean autoValue = dataSource.source.hasSpecialType();

	// Same ×100 scaling as the volume axis unless the source has its special type.
	String volumeText = LocalizedStrings.getText(IntConstants.volumeLabel) + "=" +
		NumberFormatter.formatShort(autoValue ? (double)volumes[targetIndex] : volumes[targetIndex] * 100L);

	int volumeWidth = fm.stringWidth(volumeText);

	// posA is the fifth column, right after the open, high, low, close and volume columns; posB is
	// the third column, used in the three-item layout.
	int posA = cache.quintupleUnit;
	int posB = cache.doubleUnitCopy;

	text = formatValue(closes[targetIndex]);

	String valueLabel = LocalizedStrings.getText(IntConstants.closeLabel) + "=" + text;

	int labelWidth = fm.stringWidth(valueLabel);

	// do we have enough space?
	if (rect.width < labelWidth)
	{
		return;
	}

	// Picks the widest layout that fits. 5 is OHLC, volume and change; 4 is OHLC and volume (both
	// only for bar styles, since the line style has no OHLC); 3 is close, volume and change; 2 is
	// close and volume, only while dataFlag is false; 1 is close with the percent change; 0 is the
	// bare close value.
	int layoutMode = -1;

	if (chartStyle != 2)
	{
		if (rect.width > (posA + changeWidth))
		{
			layoutMode = 5;
		}
		else if (rect.width > (cache.quadUnit + volumeWidth))
		{
			layoutMode = 4;
		}
	}

	if (layoutMode == -1)
	{
		if (rect.width > (posB + changeWidth))
		{
			layoutMode = 3;
		}
		else if (!dataFlag && (rect.width > (cache.unitCopy + volumeWidth)))
		{
			layoutMode = 2;
		}
		else
		{
			String fullLabel = valueLabel + changePercentText;

			if (rect.width > fm.stringWidth(fullLabel))
			{
				valueLabel = fullLabel;
				layoutMode = 1;
			}
			else
			{
				layoutMode = 0;
			}
		}
	}

	if ((layoutMode == 4) || (layoutMode == 5))
	{
		double lowValues[] = dataSource.getLows(unitIndex);
		double highValues[] = dataSource.getHighs(unitIndex);
		double openValues[] = dataSource.getOpens(unitIndex);

		g.drawString(new StringBuffer(LocalizedStrings.getText(IntConstants.openLabel)).append("=").append(formatValue(openValues[targetIndex])).toString(),
		             rect.x, rect.y);
		g.drawString(new StringBuffer(LocalizedStrings.getText(IntConstants.highLabel)).append("=").append(formatValue(highValues[targetIndex])).toString(),
		             rect.x + cache.unit, rect.y);
		g.drawString(new StringBuffer(LocalizedStrings.getText(IntConstants.lowLabel)).append("=").append(formatValue(lowValues[targetIndex])).toString(),
		             rect.x + cache.twiceUnit, rect.y);
		g.drawString(valueLabel, rect.x + cache.tripleUnit, rect.y);
		g.drawString(volumeText, rect.x + cache.quadUnit, rect.y);

		if (layoutMode == 5)
		{
			g.drawString(changeText, rect.x + posA, rect.y);
		}
	}
	else if (layoutMode == 3)
	{
		g.drawString(valueLabel, rect.x, rect.y);
		g.drawString(volumeText, rect.x + cache.unitCopy, rect.y);
		g.drawString(changeText, rect.x + posB, rect.y);
	}
	else if (layoutMode == 2)
	{
		g.drawString(valueLabel, rect.x, rect.y);
		g.drawString(volumeText, rect.x + cache.unitCopy, rect.y);
	}
	else if (layoutMode == 1)
	{
		g.drawString(valueLabel, rect.x, rect.y);
	}
	else
	{
		// Layout 0 draws only the formatted close without its caption, since text was set to it
		// above.
		g.drawString(text, rect.x, rect.y);
	}
}

// Line width of the bars: thicker once they are wide enough; the close line stays thin.
private double strokeWidth(int mode)
{
	if ((mode == 2) || (timeAxis.getStepsPerUnit() < 9))
	{
		return 1.0;
	}
	return 2.0;
}

/**
 * Paints this component and all its subcomponents.
 *
 * @param g the graphics context to use for painting
 */
@Override
public final void paint(Graphics g)
{
	// The divider is painted before the data checks, so it shows even with no source.
	paintDividerLine(g);

	if (dataSource == null)
	{
		return;
	}

	boolean autoValue = dataSource.source.hasSpecialType();

	long volumes[] = null;
	boolean paintBand;

	// paintBand caches the band visibility for this paint; volumes stays null when the band is
	// hidden and is only read under paintBand.
	if (paintBand = isSecondaryAxisVisible())
	{
		volumes = dataSource.getVolumes(unitIndex);
	}

	double values[] = dataSource.getValues(unitIndex);
	double lows[] = dataSource.getLows(unitIndex);
	double highs[] = dataSource.getHighs(unitIndex);
	double opens[] = dataSource.getOpens(unitIndex);
	PackedDate dates[] = dataSource.getPoints(unitIndex);

	int leftInset = getLeftMargin();

	// paint grid lines (Y-lines)
	axisRenderer.drawGridLines(g, leftInset + 1, size.width - rightInset - 2);

	if (paintBand)
	{
		paintSecondaryAxis(g);
	}

	paintRightAxisOverlay(g);

	// Grid, band axis and right axis are already painted, so the wait message appears over an
	// empty frame.
	if (values == null)
	{
		g.drawString("Data is not downloaded yet... Please wait...", 40, 50);
		return;
	}

	drawBox(g, leftInset + 1, topY, size.width - leftInset - rightInset - 2, size.height - 1);

	// Cache data series indices for the current interval
	int minValueIndex = dataSource.indexOfTime(unitIndex, rangeStart, true, true);

	if (minValueIndex == -1)
	{
		minValueIndex = 0;
	}

	int maxValueIndex = dataSource.indexOfTime(unitIndex, rangeEnd, true, true);
	if (maxValueIndex == -1)
	{
		maxValueIndex = dataSource.getCount(unitIndex) - 1;
	}

	int spacing = timeAxis.getStepsPerUnit();

	// keep narrow bars at an odd width so they have a center pixel
	if ((spacing <= 6) && ((spacing & 1) == 0))
	{
		spacing++;
	}

	int halfSpacing = spacing / 2;

	int volumeBase = 0;

	if (paintBand)
	{
		// Pixel row of volume 0; each volume bar is drawn from its top down to this row.
		volumeBase = secondaryAxisRenderer.pixelFor(0.0) + topY;
	}

	// -1 marks no previous close. With the view starting at bar 0, the first volume bar then takes
	// the down color.
	double prevValue = -1.0;

	if (minValueIndex > 0)
	{
		if (values.length < minValueIndex)
		{
			return;
		}

		prevValue = values[minValueIndex - 1];
	}

	// number of bars fed into the studies before the visible range
	int warmup = 0;
	int s;

	PolylineDrawer markerA, markerB, markerC;
	MovingAverage movingAverage;
	TrailingStop trailingStop;
	StdDevBands std;
	RollingBounds bounds;

	s = selectedSeries.size();

	for (int i = 0; i < s; i++)
	{
		StdDevIndicator series = (StdDevIndicator)selectedSeries.elementAt(i);
		std = (StdDevBands)seriesPaths.elementAt(i);
		markerA = (PolylineDrawer)seriesMarkersA.elementAt(i);
		markerB = (PolylineDrawer)seriesMarkersB.elementAt(i);
		markerC = (PolylineDrawer)seriesMarkersC.elementAt(i);

		// The band calculator is re-initialised on every paint, so its state always comes from the
		// bars fed during this paint.
		std.init(series.getPeriod(), series.getStdDeviation());
		markerA.startWithColor(g, series.getColor(theme));
		markerB.startWithColor(g, series.getColor(theme));
		markerC.startWithColor(g, series.getColor(theme));

		if (warmup < series.getPeriod())
		{
			warmup = series.getPeriod();
		}
	}

	s = envelopes.size();

	for (int i = 0; i < s; i++)
	{
		EnvelopeIndicator envelope = (EnvelopeIndicator)envelopes.elementAt(i);
		movingAverage = (MovingAverage)envelopePaths.elementAt(i);
		markerA = (PolylineDrawer)envelopeMarkersA.elementAt(i);
		markerB = (PolylineDrawer)envelopeMarkersB.elementAt(i);
		markerC = (PolylineDrawer)envelopeMarkersC.elementAt(i);

		movingAverage.init(envelope.getPeriod(), envelope.getSmoothingFactor());
		markerA.startWithColor(g, envelope.getColor(theme));
		markerB.startWithColor(g, envelope.getColor(theme));
		markerC.startWithColor(g, envelope.getColor(theme));

		warmup = minValueIndex;
	}

	s = markers.size();

	for (int i = 0; i < s; i++)
	{
		AccelerationIndicator marker = (AccelerationIndicator)markers.elementAt(i);
		trailingStop = (TrailingStop)markerPaths.elementAt(i);

		trailingStop.reset(marker.getAcceleration(), marker.getMaxAcceleration());

		warmup = minValueIndex;
	}

	if (ichimoku != null)
	{
		if (cloud == null)
		{
			cloud = new CloudIndicator();
		}

		if (warmup < ichimoku.getSpanBPeriod())
		{
			// Example: a span-B period of 52 with warmup still below 52 gives 104 bars of warm-up,
			// because the shifted spans need their own period of history on top of the window.
			warmup = (ichimoku.getSpanBPeriod() << 1);
		}

		if (baseMarker == null)
		{
			conversionMarker = new PolylineDrawer();
			baseMarker = new PolylineDrawer();
			spanAMarker = new PolylineDrawer();
			spanBMarker = new PolylineDrawer();
			laggingMarker = new PolylineDrawer();

			cloudFill = new FillPolygonDrawer();
		}

		conversionMarker.startWithColor(g, ichimoku.getColorAt(0, theme));
		baseMarker.startWithColor(g, ichimoku.getColorAt(1, theme));
		spanAMarker.startWithColor(g, ichimoku.getColorAt(4, theme));
		spanBMarker.startWithColor(g, ichimoku.getColorAt(5, theme));

		Color upperColor = ichimoku.getColorAt(4, theme);
		Color lowerColor = ichimoku.getColorAt(5, theme);
		// The fill drawer is rebound to this paint's Graphics and colors, and its last point is
		// reset to -1000, -1000 every time.
		cloudFill.graphics = g;
		cloudFill.lastX = -1000;
		cloudFill.lastY = -1000;
		cloudFill.upColor = upperColor;
		cloudFill.downColor = lowerColor;

		laggingMarker.startWithColor(g, ichimoku.getColorAt(6, theme));

		int conversionPeriod = ichimoku.getConversionPeriod();
		int basePeriod = ichimoku.getBasePeriod();
		int leadingPeriod = ichimoku.getSpanLeadingPeriod();
		int spanBPeriod = ichimoku.getSpanBPeriod();
		int laggingPeriod = ichimoku.getLaggingPeriod();

		cloud.highFast.initialize(conversionPeriod);
		cloud.lowFast.initialize(conversionPeriod);
		cloud.highSlow.initialize(basePeriod);
		cloud.lowSlow.initialize(basePeriod);
		cloud.highMid.initialize(spanBPeriod);
		cloud.lowMid.initialize(spanBPeriod);
		cloud.spanA.initialize(leadingPeriod);
		cloud.spanB.initialize(leadingPeriod);

		// the lagging line is shifted back by its period: the close (an average
		// of one) is drawn at the date laggingPeriod bars before
		cloud.signal.threshold = 0;
		cloud.signal.ma.init(1, 0.0);

		if (cloud.signal.cycle == null)
		{
			cloud.signal.cycle = new LongWindowExtrema();
		}

		// The window is one longer than the lagging period, so it covers the current bar plus
		// laggingPeriod earlier ones.
		cloud.signal.cycle.initialize(laggingPeriod + 1);
	}

	s = indicators.size();

	for (int i = 0; i < s; i++)
	{
		EmaStudy ema = (EmaStudy)indicators.elementAt(i);
		movingAverage = (MovingAverage)indicatorPaths.elementAt(i);
		markerA = (PolylineDrawer)indicatorMarkers.elementAt(i);

		movingAverage.init(ema.getLength(), ema.getSmoothingFactor());

		markerA.startWithColor(g, ema.getColor(theme));

		warmup = minValueIndex;
	}

	s = priceChannels.size();

	for (int i = 0; i < s; i++)
	{
		PriceChannelIndicator channel = (PriceChannelIndicator)priceChannels.elementAt(i);
		bounds = (RollingBounds)channelPaths.elementAt(i);
		markerA = (PolylineDrawer)channelMarkersA.elementAt(i);
		markerB = (PolylineDrawer)channelMarkersB.elementAt(i);

		bounds.allocate(channel.getPeriod());

		markerA.startWithColor(g, channel.getColorAt(0, theme));
		markerB.startWithColor(g, channel.getColorAt(1, theme));

		warmup = minValueIndex;
	}

	if ((pivotSource != null) && (pivotPoints == null))
	{
		pivotPoints = new PivotPoints();
	}

	// ensure to sync calculation from the left position
	int firstIndex = minValueIndex - warmup;

	if (firstIndex < 0)
	{
		firstIndex = 0;
	}

	// Re-read on every paint, so moving the cursor off the chart (base time 0) stops the value
	// capture on the next paint.
	debugCursor = getBaseTime() > 0L;

	// Cleared on every paint, so a legend value appears only while the cursor stays on a visible
	// bar of that average.
	if (labelOverrides == null)
	{
		labelOverrides = new Hashtable();
	}
	else
	{
		labelOverrides.clear();
	}

	// Pre-iterate ...
	for (int i = firstIndex; i < minValueIndex; i++)
	{
		double closeValue = values[i];

		if (ichimoku != null)
		{
			cloud.update(highs[i], lows[i], closeValue, null);
		}

		int s1 = indicators.size();

		for (int j = 0; j < s1; j++)
		{
			movingAverage = (MovingAverage)indicatorPaths.elementAt(j);

			// Price type 0 uses the open, 1 the high and 2 the low; any other value uses the
			// close.
			switch (((EmaStudy)indicators.elementAt(j)).getPriceType())
			{
				case 0:
				{
					movingAverage.add(opens[i]);
					break;
				}
				case 1:
				{
					movingAverage.add(highs[i]);
					break;
				}
				case 2:
				{
					movingAverage.add(lows[i]);
					break;
				}
				default:
				{
					movingAverage.add(closeValue);
					break;
				}
			}
		}

		int s2 = selectedSeries.size();

		for (int j = 0; j < s2; j++)
		{
			std = (StdDevBands)seriesPaths.elementAt(j);
			std.add(closeValue);
		}

		int s3 = envelopes.size();

		for (int j = 0; j < s3; j++)
		{
			movingAverage = (MovingAverage)envelopePaths.elementAt(j);
			movingAverage.add(closeValue);
		}

		int s4 = markers.size();

		for (int j = 0; j < s4; j++)
		{
			trailingStop = (TrailingStop)markerPaths.elementAt(j);
			trailingStop.update(closeValue, highs[i], lows[i]);
		}

		int s5 = this.priceChannels.size();

		for (int j = 0; j < s5; j++)
		{
			bounds = (RollingBounds)channelPaths.elementAt(j);
			bounds.add(highs[i], lows[i]);
		}

		if (pivotSource != null)
		{
			pivotPoints.calculate(closeValue, highs[i], lows[i]);
		}
	}

	int mode = this.chartStyle;
	// -9000 marks that there is no previous point, so the close line starts at the first drawn bar
	// instead of from a stray point.
	int lastX = -9000;
	int lastY = -1;
	double lineWidth = strokeWidth(mode);
	double thinWidth = strokeWidth(2);

	// Trailing-stop dot radius. Example: spacing 9 gives 2; spacing 5 gives 0, which is raised to
	// 1.
	int dotRadius = (spacing - 4) / 2;

	if (dotRadius <= 0)
	{
		dotRadius = 1;
	}

	for (int i = minValueIndex; i <= maxValueIndex; i++)
	{
		// A bar without a date is neither drawn nor fed to any study, and prevValue keeps the
		// close before it.
		if (dates[i] == null)
		{
			continue;
		}

		double openValue = opens[i];
		double highValue = highs[i];
		double lowValue = lows[i];
		double closeValue = values[i];

		int closeY = axisRenderer.pixelFor(closeValue) + topY;
		int openY = axisRenderer.pixelFor(openValue) + topY;
		int highY = axisRenderer.pixelFor(highValue) + topY;
		int lowY = axisRenderer.pixelFor(lowValue) + topY;

		int barX = timeAxis.toPixel(dates[i], false) + leftInset;
		int dateX = barX + halfSpacing;

		long curTime = dates[i].getTimeMillis();

		if (paintBand)
		{
			// The volume bar's color compares this close with the previous one: up only when the
			// close rose, down when it fell, stayed flat or has no previous close.
			int volumeY = secondaryAxisRenderer.pixelFor(autoValue ? (double)volumes[i] : volumes[i] * 100L) + topY;

			Color volumeColor = theme.volumeDown;

			if (prevValue > 0.0)
			{
				volumeColor = (prevValue < closeValue) ? theme.volumeUp : theme.volumeDown;
			}

			GraphicsUtil.drawFilledBox(g, barX, volumeY + this.halfHeight, spacing - 1, volumeBase - volumeY + 1,
									   volumeColor, theme.outlineColor);
		}

		// Draw candlestick chart
		if (mode == 0)
		{
			int direction = 0;
			int top = 0;
			int bottom = 0;

			// isEqual decides equality, so an open and close that differ only by a rounding
			// residue count as a doji and draw a single horizontal line.
			if (SelectionListener.isEqual(closeValue, openValue))
			{
				direction = 0;
				top = openY;
				bottom = openY;
			}
			else if (closeValue > openValue)
			{
				direction = 1;
				top = closeY;
				bottom = openY;
			}
			else if (closeValue < openValue)
			{
				direction = -1;
				top = openY;
				bottom = closeY;
			}

			if (direction != 0)
			{
				if (direction == 1)
				{
					g.setColor(theme.barUpFill);
				}
				else
				{
					g.setColor(theme.barDownFill);
				}

				// The fill is inset one pixel inside the outline. When the body is under two
				// pixels tall, fillTop steps back so at least one row fills. Example: top 100,
				// bottom 101 gives fillTop 101 and fillBottom 100, corrected to fillTop 100 with a
				// height of 1.
				int fillTop = top + 1;
				int fillBottom = bottom - 1;

				if (fillBottom < fillTop)
				{
					fillTop--;
				}

				g.fillRect(barX + 1, fillTop, spacing - 3, fillBottom - fillTop + 1);
			}
			else
			{
				if (direction == 1)
				{
					g.setColor(theme.lineUp);
				}
				else
				{
					g.setColor(theme.lineDown);
				}

				GraphicsUtil.drawThickLine(g, barX, openY, barX + spacing - 2, openY, lineWidth);
			}

			// Bars of 3 pixels or less use the neutral colors for the wick and outline, with the
			// down variant only when the open is above the close.
			if (spacing <= 3)
			{
				if (direction == 0)
				{
					g.setColor(theme.neutralLine);
				}
				else if (openValue > closeValue)
				{
					g.setColor(theme.neutralDownLine);
				}
				else
				{
					g.setColor(theme.neutralLine);
				}
			}
			else if (direction == 1)
			{
				g.setColor(theme.lineUp);
			}
			else
			{
				g.setColor(theme.lineDown);
			}

			// At 2 pixels or less only a high-to-low line is drawn. Thin strokes draw the wicks
			// plus a rectangle outline; thick strokes draw the wicks and the four edges of the
			// body with drawThickLine.
			if (spacing <= 2)
			{
				g.drawLine(barX + halfSpacing, highY, barX + halfSpacing, lowY);
			}
			else if (lineWidth <= 1.0)
			{
				// Draw wicks and the open/close box
				g.drawLine(barX + halfSpacing, highY, barX + halfSpacing, top);
				g.drawLine(barX + halfSpacing, bottom, barX + halfSpacing, lowY);
				g.drawRect(barX, top, spacing - 2, bottom - top);
			}
			else
			{
				GraphicsUtil.drawThickLine(g, barX + halfSpacing, highY, barX + halfSpacing, top, lineWidth);
				GraphicsUtil.drawThickLine(g, barX + halfSpacing, bottom, barX + halfSpacing, lowY, lineWidth);

				int x0 = barX + 1;
				int y0 = top;
				int x1 = barX + spacing - 3;
				int y1 = bottom;

				GraphicsUtil.drawThickLine(g, x0, y0, x0, y1, lineWidth);
				GraphicsUtil.drawThickLine(g, x0, y1, x1, y1, lineWidth);
				GraphicsUtil.drawThickLine(g, x1, y1, x1, y0, lineWidth);
				GraphicsUtil.drawThickLine(g, x1, y0, x0, y0, lineWidth);
			}
		}
		// Draw open-high-low-close bars
		else if (mode == 1)
		{
			// The down color needs the open to be clearly above the close; equal values within
			// tolerance count as up.
			if (!SelectionListener.isEqual(openValue, closeValue) && (openValue > closeValue))
			{
				g.setColor(theme.ohlcDown);
			}
			else
			{
				g.setColor(theme.ohlcUp);
			}

			// The open tick points left of the centre line and the close tick points right; below
			// 2 pixels only the high-low line is drawn.
			if (spacing >= 2)
			{
				if (spacing < 3)
				{
					g.drawLine(barX, openY, barX + halfSpacing, openY);
					g.drawLine(barX + halfSpacing, closeY, barX + spacing - 2, closeY);
					g.drawLine(barX + halfSpacing, highY, barX + halfSpacing, lowY);
				}
				else
				{
					GraphicsUtil.drawThickLine(g, barX + halfSpacing, highY, barX + halfSpacing, lowY, lineWidth);
					GraphicsUtil.drawThickLine(g, barX, openY, barX + halfSpacing, openY, lineWidth);
					GraphicsUtil.drawThickLine(g, barX + halfSpacing, closeY, barX + spacing - 2, closeY, lineWidth);
				}
			}
			else
			{
				g.drawLine(barX + halfSpacing, highY, barX + halfSpacing, lowY);
			}
		}
		// Draw line chart
		else if (mode == 2)
		{
			// Each close is joined to the previous close at the bar centre (dateX); the first
			// drawn bar only sets the start point.
			if (lastX != -9000)
			{
				g.setColor(theme.pointColor);
				GraphicsUtil.drawThickLine(g, lastX, lastY, dateX, closeY, thinWidth);
			}

			lastX = dateX;
			lastY = closeY;
		}
		// Draw hollow black and white candles
		else if (mode == 3)
		{
			// dateX is used as the left edge while the candle is drawn, then moved back to the
			// centre below, so the studies later in this loop plot at the centre as in the other
			// styles.
			dateX = barX;
			int direction;
			int top;
			int bottom;

			if (closeValue > openValue)
			{
				direction = 1;
				top = closeY;
				bottom = openY;
			}
			else if (closeValue < openValue)
			{
				direction = -1;
				top = openY;
				bottom = closeY;
			}
			else
			{
				direction = 0;
				top = openY;
				bottom = openY;
			}

			if (direction != 0)
			{
				if (direction == 1)
				{
					// Rising bodies are filled white and falling ones black, with black outlines
					// once bars are wider than 3 pixels.
					g.setColor(Color.white);
				}
				else
				{
					g.setColor(Color.black);
				}

				int fillTop = top + 1;
				int fillBottom = bottom - 1;

				if (fillBottom < fillTop)
				{
					fillTop--;
				}

				g.fillRect(dateX + 1, fillTop, spacing - 3, fillBottom - fillTop + 1);
			}
			else
			{
				g.setColor(Color.black);

				if (lineWidth <= 1.0)
				{
					g.drawLine(dateX, openY, dateX + spacing - 2, openY);
				}
				else
				{
					GraphicsUtil.drawThickLine(g, dateX, openY, dateX + spacing - 2, openY, lineWidth);
				}
			}

			if (spacing <= 3)
			{
				if (openValue > closeValue)
				{
					g.setColor(theme.neutralDownLine);
				}
				else
				{
					g.setColor(theme.neutralLine);
				}
			}
			else
			{
				g.setColor(Color.black);
			}

			if (spacing <= 2)
			{
				g.drawLine(dateX + halfSpacing, highY, dateX + halfSpacing, lowY);
			}
			else if (lineWidth <= 1.0)
			{
				g.drawLine(dateX + halfSpacing, highY, dateX + halfSpacing, top);
				g.drawLine(dateX + halfSpacing, bottom, dateX + halfSpacing, lowY);
				g.drawRect(dateX, top, spacing - 2, bottom - top);
			}
			else
			{
				GraphicsUtil.drawThickLine(g, dateX + halfSpacing, highY, dateX + halfSpacing, top, lineWidth);
				GraphicsUtil.drawThickLine(g, dateX + halfSpacing, bottom, dateX + halfSpacing, lowY, lineWidth);

				int x0 = dateX + 1;
				int y0 = top;
				int x1 = dateX + spacing - 3;
				int y1 = bottom;

				GraphicsUtil.drawThickLine(g, x0, y0, x0, y1, lineWidth);
				GraphicsUtil.drawThickLine(g, x0, y1, x1, y1, lineWidth);
				GraphicsUtil.drawThickLine(g, x1, y1, x1, y0, lineWidth);
				GraphicsUtil.drawThickLine(g, x1, y0, x0, y0, lineWidth);
			}

			dateX += halfSpacing;
		}
		else
		{
			new Throwable("unexpected " + mode).printStackTrace();
		}

		if (ichimoku != null)
		{
			// The cloud is fed every visible bar; the lines appear only once the conversion and
			// base windows are full.
			cloud.update(highValue, lowValue, closeValue, dates[i]);

			if (cloud.highFast.isFull() &&
				cloud.highSlow.isFull())
			{
				try
				{
					double conversion = cloud.getConversionLine();
					int conversionY = axisRenderer.pixelFor(conversion) + topY;
					conversionMarker.lineTo(dateX, conversionY, thinWidth);

					double base = cloud.getBaseLine();
					int baseY = axisRenderer.pixelFor(base) + topY;
					baseMarker.lineTo(dateX, baseY, thinWidth);

					// oldest() reads the earliest value in the span window, so each span is
					// plotted at dateX with a value computed an earlier, leading-period bar.
					double spanAValue = cloud.spanA.oldest();
					int spanAY = axisRenderer.pixelFor(spanAValue) + topY;

					double spanBValue = cloud.spanB.oldest();
					int spanBY = axisRenderer.pixelFor(spanBValue) + topY;

					spanAMarker.lineTo(dateX, spanAY, thinWidth);
					spanBMarker.lineTo(dateX, spanBY, thinWidth);

					cloudFill.plot(dateX, spanAY, dateX, spanBY);

					// Before the lagging value is ready, this skips only the lagging line for this
					// bar; the other lines are already drawn.
					if (!cloud.signal.signaled)
					{
						throw new NotReadyException();
					}

					double laggingValue = cloud.signal.value;

					if (!cloud.signal.signaled)
					{
						throw new NotReadyException();
					}

					int laggingX = timeToX(cloud.signal.date);
					int laggingY = axisRenderer.pixelFor(laggingValue) + topY;

					laggingMarker.lineTo(laggingX, laggingY, thinWidth);

					// On the last visible bar, the spans are extended leading-period minus one
					// steps to the right, each one bar-width (timeAxis scale) further. Example: a
					// leading period of 26 adds 25 future points.
					if (i == maxValueIndex)
					{
						// extend the cloud into the future
						double futureX = dateX;
						double step = timeAxis.getScale();

						for (int j = 1; j < ichimoku.getSpanLeadingPeriod(); j++)
						{
							int futureAY = axisRenderer.pixelFor(cloud.spanA.at(j)) + topY;
							int futureBY = axisRenderer.pixelFor(cloud.spanB.at(j)) + topY;

							futureX += step;

							spanAMarker.lineTo((int)futureX, futureAY, thinWidth);
							spanBMarker.lineTo((int)futureX, futureBY, thinWidth);
							cloudFill.plot((int)futureX, futureAY, (int)futureX, futureBY);
						}
					}
				}
				catch (NotReadyException notReady)
				{
				}
				catch (Exception e)
				{
				}
			}
		}

		int s0 = indicators.size();

		for (int j = 0; j < s0; j++)
		{
			movingAverage = (MovingAverage)indicatorPaths.elementAt(j);
			markerA = (PolylineDrawer)indicatorMarkers.elementAt(j);

			switch (((EmaStudy)indicators.elementAt(j)).getPriceType())
			{
				case 0:
				{
					movingAverage.add(openValue);
					break;
				}
				case 1:
				{
					movingAverage.add(highValue);
					break;
				}
				case 2:
				{
					movingAverage.add(lowValue);
					break;
				}
				default:
				{
					movingAverage.add(closeValue);
					break;
				}
			}

			if (movingAverage.isReady())
			{
				try
				{
					double average = movingAverage.getAverage();

					// Prints the cursor time for every ready bar of every average, and stores the
					// formatted average for the legend when this bar's time equals the cursor time
					// exactly.
					if (debugCursor)
					{
						long cursorMillis = getBaseTime();
						System.out.println("user_cursor_on_time=" + cursorMillis);

						if (cursorMillis == curTime)
						{
							EmaStudy ema = (EmaStudy)indicators.elementAt(j);
							labelOverrides.put(ema.getKey(), axisRenderer.formatLabel(average, false));
						}
					}

					markerA.lineTo(dateX, axisRenderer.pixelFor(average) + topY, thinWidth);
				}
				catch (NotReadyException notReady)
				{
				}
				catch (Exception e)
				{
				}
			}
		}

		s0 = envelopes.size();

		for (int j = 0; j < s0; j++)
		{
			EnvelopeIndicator envelope = (EnvelopeIndicator)envelopes.elementAt(j);
			movingAverage = (MovingAverage)envelopePaths.elementAt(j);
			markerA = (PolylineDrawer)envelopeMarkersA.elementAt(j);
			markerB = (PolylineDrawer)envelopeMarkersB.elementAt(j);
			markerC = (PolylineDrawer)envelopeMarkersC.elementAt(j);

			movingAverage.add(closeValue);

			if (movingAverage.isReady())
			{
				try
				{
					double average = movingAverage.getAverage();
					// The envelope width is a percentage taken from entry 2. Example: an average
					// of 50 with 4 gives an offset of 2, so the outer lines sit at 52 and 48.
					double offset = average * envelope.getEntry(2).getDoubleValue() / 100.0;

					int midY = axisRenderer.pixelFor(average) + topY;
					int upperY = axisRenderer.pixelFor(average + offset) + topY;
					int lowerY = axisRenderer.pixelFor(average - offset) + topY;

					markerA.lineTo(dateX, midY, thinWidth);
					// The outer lines use the lineTo overload with the extra 3.0 and 5.0
					// arguments, unlike the solid middle line.
					markerB.lineTo(dateX, upperY, 3.0, 5.0, thinWidth);
					markerC.lineTo(dateX, lowerY, 3.0, 5.0, thinWidth);
				}
				catch (NotReadyException notReady)
				{
				}
				catch (Exception e)
				{
				}
			}
		}

		s0 = markers.size();

		for (int j = 0; j < s0; j++)
		{
			trailingStop = (TrailingStop)markerPaths.elementAt(j);
			AccelerationIndicator marker = (AccelerationIndicator)markers.elementAt(j);

			trailingStop.update(closeValue, highValue, lowValue);

			try
			{
				// Any exception, such as a stop that is not yet available, skips the dot for this
				// bar only.
				double stop = trailingStop.getStop();
				int stopY = axisRenderer.pixelFor(stop) + topY;

				// Color 0 while the stop is trending and color 1 otherwise; the circle is centred
				// on dateX with a diameter of twice dotRadius.
				g.setColor(trailingStop.isTrending() ? marker.getColorAt(0, theme) : marker.getColorAt(1, theme));
				g.drawOval(dateX - dotRadius, stopY - dotRadius, dotRadius * 2, dotRadius * 2);
			}
			catch (Exception e)
			{
			}
		}

		s0 = selectedSeries.size();

		for (int j = 0; j < s0; j++)
		{
			selectedSeries.elementAt(j);
			std = (StdDevBands)seriesPaths.elementAt(j);
			markerA = (PolylineDrawer)seriesMarkersA.elementAt(j);
			markerB = (PolylineDrawer)seriesMarkersB.elementAt(j);
			markerC = (PolylineDrawer)seriesMarkersC.elementAt(j);

			// The bands are drawn from the first bar at which the calculator reports ready;
			// earlier bars only add data.
			std.add(closeValue);

			if (std.isReady())
			{
				try
				{
					Bands bands = std.getBands();

					int meanY = axisRenderer.pixelFor(bands.mean) + topY;
					int upperY = axisRenderer.pixelFor(bands.upper) + topY;
					int lowerY = axisRenderer.pixelFor(bands.lower) + topY;

					markerA.lineTo(dateX, meanY, thinWidth);
					markerB.lineTo(dateX, upperY, 3.0, 5.0, thinWidth);
					markerC.lineTo(dateX, lowerY, 3.0, 5.0, thinWidth);
				}
				catch (Exception e)
				{
				}
			}
		}

		s0 = priceChannels.size();

		for (int j = 0; j < s0; j++)
		{
			priceChannels.elementAt(j);
			bounds = (RollingBounds)channelPaths.elementAt(j);
			markerA = (PolylineDrawer)channelMarkersA.elementAt(j);
			markerB = (PolylineDrawer)channelMarkersB.elementAt(j);

			// Highs and lows go into the window; the upper line uses getMaxFirst and the lower
			// line getMinSecond.
			bounds.add(highValue, lowValue);

			try
			{
				double upper = bounds.getMaxFirst();
				double lower = bounds.getMinSecond();

				int upperY = axisRenderer.pixelFor(upper) + topY;
				int lowerY = axisRenderer.pixelFor(lower) + topY;

				markerA.lineTo(dateX, upperY, 3.0, 5.0, thinWidth);
				markerB.lineTo(dateX, lowerY, 3.0, 5.0, thinWidth);
			}
			catch (Exception e)
			{
			}
		}

		if (pivotSource != null)
		{
			pivotPoints.calculate(closeValue, highValue, lowValue);
		}

		prevValue = closeValue;
	}

	// The pivot levels come from the last bar fed, maxValueIndex. Each level is drawn as a
	// 100-pixel line starting at that bar, with its three-decimal label 3 pixels above the line's
	// right end. Color index 4 is not used.
	if (pivotSource != null)
	{
		int x1 = timeAxis.toPixel(dates[maxValueIndex], false) + leftInset;

		int x2 = x1 + 100;
		int y1 = axisRenderer.pixelFor(pivotPoints.getPivot()) + topY;
		int y2 = axisRenderer.pixelFor(pivotPoints.getUpper1()) + topY;
		int y3 = axisRenderer.pixelFor(pivotPoints.getUpper2()) + topY;
		int y4 = axisRenderer.pixelFor(pivotPoints.getUpper3()) + topY;
		int y5 = axisRenderer.pixelFor(pivotPoints.getLower1()) + topY;
		int y6 = axisRenderer.pixelFor(pivotPoints.getLower2()) + topY;
		int y7 = axisRenderer.pixelFor(pivotPoints.getLower3()) + topY;

		g.setColor(pivotSource.getColorAt(0, theme));
		g.drawLine(x1, y1, x2, y1);
		g.drawString("Pivot " + priceFormat.format(pivotPoints.getPivot()), x2, y1 - 3);

		g.setColor(pivotSource.getColorAt(1, theme));
		g.drawLine(x1, y2, x2, y2);
		g.drawString("R1 " + priceFormat.format(pivotPoints.getUpper1()), x2, y2 - 3);

		g.setColor(pivotSource.getColorAt(2, theme));
		g.drawLine(x1, y3, x2, y3);
		g.drawString("R2 " + priceFormat.format(pivotPoints.getUpper2()), x2, y3 - 3);

		g.setColor(pivotSource.getColorAt(3, theme));
		g.drawLine(x1, y4, x2, y4);
		g.drawString("R3 " + priceFormat.format(pivotPoints.getUpper3()), x2, y4 - 3);

		g.setColor(pivotSource.getColorAt(5, theme));
		g.drawLine(x1, y5, x2, y5);
		g.drawString("S1 " + priceFormat.format(pivotPoints.getLower1()), x2, y5 - 3);

		g.setColor(pivotSource.getColorAt(6, theme));
		g.drawLine(x1, y6, x2, y6);
		g.drawString("S2 " + priceFormat.format(pivotPoints.getLower2()), x2, y6 - 3);

		g.setColor(pivotSource.getColorAt(7, theme));
		g.drawLine(x1, y7, x2, y7);
		g.drawString("S3 " + priceFormat.format(pivotPoints.getLower3()), x2, y7 - 3);
	}

	// draw marks for report events...
	EventSeries metadata;

	// Walks the events from the latest back through previousResult until 0. Events at or before
	// the first visible bar are skipped. An event after the last visible bar, or one whose bar
	// index is past the data, ends paint at once.
	if ((dates != null) && (maxValueIndex >= 0) &&
		((metadata = dataSource.getEvents()) != null))
	{
		long eventDate = metadata.lastResult();
		long firstDate = dates[minValueIndex].getTimeMillis();
		long lastDate = dates[maxValueIndex].getTimeMillis();

		// Markers sit below the bar's low: 10 pixels for unit 2 and 30 for the others.
		int ptShift = (unitIndex == 2) ? 10 : 30;

		for (; eventDate != 0L; eventDate = metadata.previousResult())
		{
			if (eventDate > firstDate)
			{
				if (eventDate > lastDate)
				{
					return;
				}

				int eventX = timeAxis.timeToPixel(eventDate, true) + leftInset;

				int eventIndex = dataSource.indexOfTime(unitIndex, eventDate, true, true);

				if (eventIndex >= lows.length)
				{
					return;
				}

				int eventY = axisRenderer.pixelFor(lows[eventIndex]) + topY + ptShift;

				DefaultHitArea eventHitArea = null;

				// Markers are drawn only while tracking is enabled. Their hit area is added to
				// clickHandlers when that list exists, so a click on a marker can be matched to
				// the event.
				if (TrackedSeries.enabled)
				{
					(eventHitArea = new DefaultHitArea(InstanceCounter.INSTANCE)).setBounds(
						MarkerDrawing.drawMarker(g, eventX, eventY, theme.markerFill, theme.markerOutline));
				}

				if (eventHitArea != null)
				{
					EditStep.wrapText(metadata.resultDescription(), 16);

					if (clickHandlers != null)
					{
						clickHandlers.addElement(eventHitArea);
					}
				}
			}
		}
	}
}

/**
 * Saves the values used for recreation and painting of the chart.
 */
@Override
public final IndexedList saveState()
{
	// Stores the style under key "90" as a decimal string next to the base class state;
	// restoreState reads the same key.
	IndexedList bookmark = super.saveState();

	bookmark.itemsByKey.put(Integer.toString(90), Integer.toString(chartStyle));

	return bookmark;
}

@Override
public final boolean restoreState(IndexedList settings)
{
	super.restoreState(settings);

	// A non-numeric value makes Integer.parseInt throw NumberFormatException. A numeric value
	// outside 0..3 becomes candles through applyMode, and no refresh is triggered here.
	int mode = Integer.parseInt((String)settings.get(90));

	applyMode(mode);

	return true;
}

@Override
public final String formatValue(double result)
{
	// The decimal count comes from the inherited mode field, not from chartStyle.
	return NumberFormatter.formatDecimals(result, this.mode, false);
}

@Override
public final LabeledRange createPoint(long time)
{
	// Builds the tooltip for the bar at or before the given time: the price pixel plus a
	// multi-line label of date, OHLC or price, volume and any event on that bar. It returns null
	// with no source or no matching bar.
	if (dataSource == null)
	{
		return null;
	}

	LabeledRange point = new LabeledRange();

	int index = dataSource.indexOfTime(unitIndex, time, true, true);

	if (index == -1)
	{
		return null;
	}

	double prices[] = dataSource.getValues(unitIndex);
	double highs[] = dataSource.getHighs(unitIndex);
	double lows[] = dataSource.getLows(unitIndex);
	double weights[] = dataSource.getOpens(unitIndex);
	long volumes[] = dataSource.getVolumes(unitIndex);
	PackedDate dates[] = dataSource.getPoints(unitIndex);
	boolean autoValue = dataSource.source.hasSpecialType();

	point.addValue(axisRenderer.pixelFor(prices[index]) + topY);

	StringBuffer buffer = new StringBuffer();

	// Unit 0 shows month and year, units 4 and up a time offset, and the rest a date; unit 3 also
	// adds a "@ time" line.
	if (unitIndex == 0)
	{
		buffer.append(DateStrings.formatMonthYear(dates[index]));
	}
	else if (unitIndex >= 4)
	{
		buffer.append(DateStrings.formatTimeOffset(dates[index], timeAxis.getMinutes()));
	}
	else
	{
		buffer.append(DateStrings.formatDateTime(dates[index], false, true));

		if (unitIndex == 3)
		{
			buffer.append("\n@ ").append(DateFormatter.formatTime(dates[index], true));
		}
	}

	buffer.append("\n");

	// For unit 1, a second line shows the date five days later, clamped to the last point of unit
	// 2.
	if (unitIndex == 1)
	{
		long weekTime = TimeRanges.shiftedByDays(dates[index], 5);
		if (weekTime > dataSource.getLastPoint(2).getTimeMillis())
		{
			weekTime = dataSource.getLastPoint(2).getTimeMillis();
		}

		buffer.append(DateStrings.formatTime(weekTime, false, true));
		buffer.append("\n");
	}

	// The "$" prefix appears only while dataFlag is false.
	String currencyPrefix = dataFlag ? "" : "$";

	if (unitIndex == 3)
	{
		buffer.append(LocalizedStrings.getText(IntConstants.priceCaption)).append(" ").append(currencyPrefix).append(formatValue(prices[index]));
	}
	else
	{
		if (chartStyle != 2)
		{
			buffer.append(LocalizedStrings.getText(IntConstants.openCaption)).append(" ").append(currencyPrefix).append(formatValue(weights[index]));
			buffer.append("\n");
			buffer.append(LocalizedStrings.getText(IntConstants.highCaption)).append(" ").append(currencyPrefix).append(formatValue(highs[index]));
			buffer.append("\n");
			buffer.append(LocalizedStrings.getText(IntConstants.lowCaption)).append(" ").append(currencyPrefix).append(formatValue(lows[index]));
			buffer.append("\n");

			// Screen y grows downward, so max holds the low's pixel and min the high's; the line
			// style collapses both to the close's pixel.
			point.max = axisRenderer.pixelFor(lows[index]) + topY;
			point.min = axisRenderer.pixelFor(highs[index]) + topY;
		}
		else
		{
			point.max = point.current;
			point.min = point.current;
		}

		buffer.append(LocalizedStrings.getText(IntConstants.closeCaption)).append(" ").append(currencyPrefix).append(formatValue(prices[index]));
	}

	buffer.append("\n");
	buffer.append(LocalizedStrings.getText(IntConstants.volumeCaption)).append(" ");

	// Raw volumes are multiplied by 100 unless the source has its special type, as on the volume
	// axis.
	long volume = volumes[index];
	if (!autoValue)
	{
		volume *= 100L;
	}

	buffer.append(NumberFormatter.formatScaled(volume, 3, false));

	EventSeries metadata;
	if ((unitIndex < 4) &&
	((metadata = dataSource.getEvents()) != null))
	{
		long eventDate = metadata.lastResult();
		long ctime = dates[index].getTimeMillis();
		// The event window is (ptime, ctime]. For unit 3 it starts at the start of the bar's day;
		// otherwise it starts at the previous bar's time, or 0 for bar 0.
		long ptime = (unitIndex == 3) ? TimeRanges.startOfDay(ctime) : ((index > 0) ? (dates[index - 1].getTimeMillis()) : 0L);

		// Walks backwards from the latest event: the first event in the window is appended wrapped
		// at 16, and an event later than the bar stops the search.
		while (eventDate != 0L)
		{
			if ((eventDate > ptime) && (eventDate <= ctime))
			{
				buffer.append("\n").append(EditStep.wrapText(metadata.resultDescription(), 16));
				break;
			}
			else if (eventDate > ctime)
			{
				break;
			}

			eventDate = metadata.previousResult();
		}
	}

	point.label = buffer.toString();

	return point;
}

}
