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

	secondaryAxisRenderer = new ChartAxis(this);
	rightInset = 37;

	axisRenderer.resetLabelSkip(0);
}

protected final void loadValues()
{
	dataFlag = false;
	if ((dataSource == null) || (dataSource.getCount(unitIndex) == 0))
	{
		minValue = 0.5;
		maxValue = 1.0;
		return;
	}

	// find min and max
	double prices[] = dataSource.getValues(unitIndex);
	double lows[] = dataSource.getCounts(unitIndex);
	double highs[] = dataSource.getErrors(unitIndex);

	if (prices == null)
	{
		return;
	}

	if (mode2 == 2)
	{
		int minIndex = dataSource.countBetweenExclusive(unitIndex, rangeStart, rangeEnd);
		int maxIndex = dataSource.countBetween(unitIndex, rangeStart, rangeEnd);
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

	if (isSecondaryAxisVisible())
	{
		long volumes[] = dataSource.getLongValues(unitIndex);

		if (volumes == null)
		{
			return;
		}

		cursorTime = volumes[dataSource.source.indexOfHighestVolume(unitIndex, rangeStart, rangeEnd)];
	}

	dataFlag = true;
}

// This vector of selected series
// Used for computing rolling standard deviation series
private Vector selectedSeries = new Vector(2, 2);

// Polyline paths for rendering of rolling SD series
private Vector seriesMarkersA = new Vector(2, 2);
private Vector seriesMarkersB = new Vector(2, 2);
private Vector seriesMarkersC = new Vector(2, 2);
private Vector seriesPaths = new Vector(2, 2);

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

	if (s > seriesPaths.size())
	{
		seriesMarkersA.addElement(new PolylineDrawer());
		seriesMarkersB.addElement(new PolylineDrawer());
		seriesMarkersC.addElement(new PolylineDrawer());

		seriesPaths.addElement(new StdDevBands());
	}
}

private Vector pendingItems = new Vector(3, 3);

private CloudIndicator pivotHelper;

private IchimokuIndicator conversionLine;
private PlaceholderStudy dataSource2;
private PivotPointsIndicator pivotSource;
private BandsStudy supportSource;
private EmptyStudy resistanceSource;

public final void setConversionLine(IchimokuIndicator source)
{
	conversionLine = source;
}

public final void setDataSource2(PlaceholderStudy dataSource2)
{
	this.dataSource2 = dataSource2;

	this.setSecondaryAxisVisible(this.dataSource2 != null || this.pendingItems.size() > 0);

	if (chart != null)
	{
		chart.labelWidth = 0;
	}
}

public final void setPivotSource(PivotPointsIndicator source)
{
	pivotSource = source;
}

private boolean containsColor(Color testColor)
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

public final void setIndicatorSelected(EmaStudy indicator, boolean selected)
{
	if (selected)
	{
		if (!indicators.contains(indicator))
		{
			Color indicatorColor = indicator.getColor(theme);

			if (!containsColor(indicatorColor))
			{
				// try a different color
				Color chosen;
				for (int i = ChartTheme.PALETTE.length; i > 0; i--)
				{
					chosen = ChartTheme.PALETTE[i - 1];

					if (containsColor(chosen))
					{
						indicator.getChild(0).setColorOverride(chosen, theme);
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

	if (s > indicatorMarkers.size())
	{
		indicatorMarkers.addElement(new PolylineDrawer());
		indicatorPaths.addElement(new MovingAverage());
	}
}

private Vector overlays = new Vector(2, 2);
private Vector overlayMarkersA = new Vector(2, 2);
private Vector overlayMarkersB = new Vector(2, 2);
private Vector overlayMarkersC = new Vector(2, 2);
private Vector overlayPaths = new Vector(2, 2);

public final void setOverlaySelected(MomentumIndicator overlay, boolean selected)
{
	if (selected)
	{
		if (!overlays.contains(overlay))
		{
			overlays.addElement(overlay);
		}
	}
	else
	{
		overlays.removeElement(overlay);
	}

	// Fix up paths and other data
	int s = overlays.size();

	if (s > overlayMarkersA.size())
	{
		overlayMarkersA.addElement(new PolylineDrawer());
		overlayMarkersB.addElement(new PolylineDrawer());
		overlayMarkersC.addElement(new PolylineDrawer());

		overlayPaths.addElement(new MovingAverage());
	}
}

private Vector markers = new Vector(2, 2);
private Vector markerPaths = new Vector(2, 2);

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

private Vector levels = new Vector(2, 2);
private Vector levelMarkersA = new Vector(2, 2);
private Vector levelMarkersB = new Vector(2, 2);
private Vector levelPaths = new Vector(2, 2);

@Override
public final void setDataSource(DataView ds, boolean update)
{
	super.setDataSource(ds, update);
}

private long cursorTime;
private int halfHeight;
private int mode2;
// candles, OHLC bars, close line, hollow candles
private static final int modeCount = 4;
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

private boolean debugCursor;

private Hashtable labelOverrides;

private PolylineDrawer pivotMarkerA;
private PolylineDrawer pivotMarkerB;
private PolylineDrawer pivotMarkerC;
private PolylineDrawer pivotMarkerD;
private PolylineDrawer pivotMarkerE;

private FillPolygonDrawer pivotLine;

private PivotPoints pivotPoints;

@Override
protected final void updateAxes()
{
	if (!dataFlag)
	{
		minValue = 0.5;
		maxValue = 1.0;
	}

	boolean percent = ((dataSource != null) && (dataSource.source.hasSpecialType()));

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
			secondaryAxisRenderer.layoutTicks(0.0, percent ? cursorTime : cursorTime * 100L, ChartAxis.MODE_RAW);
			halfHeight += (size.height - halfHeight - secondaryAxisRenderer.getLength()) - 1;
			secondaryAxisRenderer.setOffset(halfHeight + topY);
		}
	}
	catch (Exception e)
	{
	}
}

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

		StdDevIndicator spd;

		for (int i = 0; i < s; i++)
		{
			spd = (StdDevIndicator)selectedSeries.elementAt(i);

			headerRenderer.addEntry(new StringBuffer(IndicatorNames.labelSetG[1]).
				append(" (").append(spd.getPeriod()).append(TimeRanges.shortLabels[unitIndex]).
				append(", ").append(spd.getStdDeviation()).append(")").toString(), spd.getColor(theme));
		}

		s = indicators.size();

		EmaStudy lds;

		for (int i = 0; i < s; i++)
		{
			lds = (EmaStudy)indicators.elementAt(i);
			labelBuffer.setLength(0);
			labelBuffer.append(MovingAverage.describe(lds.getLength(), lds.getSmoothingFactor(), unitIndex, lds.getSmoothingType()));

			String nativeResult;

			if ((labelOverrides != null) &&
				((nativeResult = (String)labelOverrides.get(lds.getKey())) != null))
			{
				labelBuffer.append(" = ").append(nativeResult);
			}

			headerRenderer.addEntry(labelBuffer.toString(), lds.getColor(theme));
		}

		s = overlays.size();

		MomentumIndicator link;

		for (int i = 0; i < s; i++)
		{
			link = (MomentumIndicator)overlays.elementAt(i);
			headerRenderer.addEntry(new StringBuffer(link.getSmoothingFactor() > 0.0001 ?
				LocalizedStrings.getText(IntConstants.overlaySmoothedTitle) : LocalizedStrings.getText(IntConstants.overlayTitle)).
				append(" (").append(link.getPeriod()).append(TimeRanges.shortLabels[unitIndex]).
				append(")").toString(), link.getColor(theme));
		}

		s = markers.size();

		AccelerationIndicator ys;

		for (int i = 0; i < s; i++)
		{
			ys = (AccelerationIndicator)markers.elementAt(i);
			labelBuffer.setLength(0);
			labelBuffer.append(LocalizedStrings.getText(IntConstants.markerTitle)).append(" (").append(Double.toString(ys.getFirstValue())).
				append(", ").append(Double.toString(ys.getSecondValue())).append(")");
			headerRenderer.addEntry(labelBuffer.toString(), ys.getColor(theme));
		}

		if (conversionLine != null)
		{
			headerRenderer.addEntry("Conversion (" + conversionLine.getConversionPeriod() + TimeRanges.shortLabels[unitIndex] + ")", conversionLine.getColorAt(0, theme));
			headerRenderer.addEntry("Base (" + conversionLine.getBasePeriod() + TimeRanges.shortLabels[unitIndex] + ")", conversionLine.getColorAt(1, theme));
			headerRenderer.addEntry(CloudIndicator.describe(conversionLine.getSpanLeadingPeriod(), conversionLine.getSpanBPeriod(), unitIndex), conversionLine.getColorAt(2, theme));
			headerRenderer.addEntry(CloudIndicator.describe(conversionLine.getSpanLeadingPeriod(), conversionLine.getSpanBPeriod(), unitIndex), conversionLine.getColorAt(3, theme));
			headerRenderer.addEntry("Lagging (" + conversionLine.getLaggingPeriod() + TimeRanges.shortLabels[unitIndex] + ")", conversionLine.getColorAt(6, theme));
		}

		s = this.levels.size();

		OscillatorIndicator2 bcp;

		for (int i = 0; i < s; i++)
		{
			bcp = (OscillatorIndicator2)this.levels.elementAt(i);

			headerRenderer.addEntry(new StringBuffer(LocalizedStrings.getText(IntConstants.levelsUpperTitle)).
				append(" (").append(bcp.getPeriod()).
				append(TimeRanges.shortLabels[unitIndex]).append(")").toString(), bcp.getColorAt(0, theme));
			headerRenderer.addEntry(new StringBuffer(LocalizedStrings.getText(IntConstants.levelsLowerTitle)).
				append(" (").append(bcp.getPeriod()).
				append(TimeRanges.shortLabels[unitIndex]).append(")").toString(), bcp.getColorAt(1, theme));
		}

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
	return mode2;
}

public final void setMode(int mode)
{
	if (applyMode(mode))
	{
		refresh();
	}
}

private boolean applyMode(int mode)
{
	if ((mode < 0) || (mode >= modeCount))
	{
		// default to 0
		mode = 0;
	}

	if (mode == mode2)
	{
		return false;
	}

	mode2 = mode;

	return true;
}

private String withCursorMark(String dateText)
{
	if (dataSource.ascending && dataSource.source.hasPendingGap())
	{
		return dateText + "*";
	}

	return dateText;
}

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

	PackedDate dateInfo[] = dataSource.getColumns(unitIndex);
	if (dateInfo == null)
	{
		return;
	}

	double closes[] = dataSource.getValues(unitIndex);

	long volumes[] = dataSource.getLongValues(unitIndex);

	int targetIndex = -1;

	long t0 = getBaseTime();

	if ((xEnd == -999) &&
		((t0 < rangeStart) || (t0 > rangeEnd)))
	{
		toEndMaximum = true;
	}

	if (!toEndMaximum)
	{
		long tx = xEnd == -999 ? t0 : toTime(xEnd, true);
		targetIndex = dataSource.countWithBounds(unitIndex, tx, true, true);
	}

	if (toEndMaximum)
	{
		targetIndex = dataSource.getCount(unitIndex) - 1;

		if (targetIndex < 0)
		{
			targetIndex = 0;
		}

		long minSpan = timeAxis.getCurrentTime();

		if ((minSpan != 0L) && (dateInfo[targetIndex] != null) &&
			(dateInfo[targetIndex].getTimeMillis() > minSpan))
		{
			targetIndex = dataSource.countWithBounds(unitIndex, minSpan, true, true);
		}
	}

	if (targetIndex == -1)
	{
		targetIndex = 0;
	}

	FontMetrics fm = g.getFontMetrics();

	PackedDate packedDate;
	String nativeResult;

	// the x date label
	if (unitIndex == 1)
	{
		packedDate = dateInfo[targetIndex];

		if (packedDate.getHour() == 1)
		{
			packedDate = new PackedDate(packedDate.getYearOffset(), packedDate.getMonth(), packedDate.getDay() + 4);
		}

		if (packedDate.isAfter(dataSource.getColumn(2)))
		{
			packedDate = dataSource.getColumn(2);
		}

		nativeResult = withCursorMark(DateFormatter.formatDate(packedDate, "/"));
	}
	else if (unitIndex == 0)
	{
		packedDate = dateInfo[targetIndex];

		if (packedDate.isAfter(dataSource.getColumn(2)))
		{
			packedDate = dataSource.getColumn(2);
		}

		nativeResult = withCursorMark(DateStrings.formatMonthYear(packedDate));
	}
	else if (unitIndex >= 4)
	{
		nativeResult = DateStrings.formatTimeOffset(dateInfo[targetIndex], TimeRanges.minutesAt(unitIndex));
	}
	else if (unitIndex == 3)
	{
		nativeResult = DateStrings.formatFullDate(dateInfo[targetIndex]);
	}
	else
	{
		nativeResult = withCursorMark(DateFormatter.formatDate(dateInfo[targetIndex], "/"));
	}

	int strWidth = fm.stringWidth(nativeResult);

	int maxAvailableHeight = rect.width + rect.x - xStart;

	if (strWidth > maxAvailableHeight)
	{
		if ((strWidth - maxAvailableHeight) < 15)
		{
			drawBox(g, xStart, 0, rect.width + rect.x, rect.height);
			g.drawString(nativeResult, xStart, rect.y);
		}

		return;
	}

	drawBox(g, xStart, 0, maxAvailableHeight, rect.height);
	g.drawString(nativeResult, xStart, rect.y);

	String labelNew = dataSource.current.name;

	if (!lastLabel.equals(labelNew) || (labelCache == null))
	{
		lastLabel = labelNew;

		int nz = g.getFontMetrics().stringWidth("C=00" + formatValue(closes[targetIndex]));
		labelCache = new MultipleTable(nz + 12);
	}

	MultipleTable cache = labelCache;

	String yValue;
	String chText;

	if ((targetIndex > 0) && (unitIndex < 4))
	{
		// do not show change on minutely data
		double change = closes[targetIndex] - closes[targetIndex - 1];
		double changePercent = change / closes[targetIndex - 1] * 100.0;
		String signPrefix = changePercent < 0.0 ? "" : "+";

		yValue = LocalizedStrings.getText(IntConstants.changeLabel) + "=" + signPrefix + formatValue(change) +
			" (" + signPrefix + NumberFormatter.formatDecimals(changePercent, 1, false) + "%)";

		chText = " (" + signPrefix + NumberFormatter.formatDecimals(changePercent, 1, false) + "%)";
	}
	else
	{
		yValue = "";
		chText = "";
	}

	int yValueWidth = fm.stringWidth(yValue);

	boolean autoValue = dataSource.source.hasSpecialType();

	String volumeText = LocalizedStrings.getText(IntConstants.volumeLabel) + "=" +
		NumberFormatter.formatShort(autoValue ? (double)volumes[targetIndex] : volumes[targetIndex] * 100L);

	int volumeWidth = fm.stringWidth(volumeText);

	int posA = cache.quintupleUnit;
	int posB = cache.doubleUnitCopy;

	nativeResult = formatValue(closes[targetIndex]);

	String valueLabel = LocalizedStrings.getText(IntConstants.closeLabel) + "=" + nativeResult;

	int labelWidth = fm.stringWidth(valueLabel);

	// do we have enough space?
	if (rect.width < labelWidth)
	{
		return;
	}

	int layoutMode = -1;

	if (mode2 != 2)
	{
		if (rect.width > (posA + yValueWidth))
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
		if (rect.width > (posB + yValueWidth))
		{
			layoutMode = 3;
		}
		else if (!dataFlag && (rect.width > (cache.unitCopy + volumeWidth)))
		{
			layoutMode = 2;
		}
		else
		{
			String fullLabel = valueLabel + chText;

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
		double lowValues[] = dataSource.getCounts(unitIndex);
		double highValues[] = dataSource.getErrors(unitIndex);
		double openValues[] = dataSource.getWeights(unitIndex);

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
			g.drawString(yValue, rect.x + posA, rect.y);
		}
	}
	else if (layoutMode == 3)
	{
		g.drawString(valueLabel, rect.x, rect.y);
		g.drawString(volumeText, rect.x + cache.unitCopy, rect.y);
		g.drawString(yValue, rect.x + posB, rect.y);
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
		g.drawString(nativeResult, rect.x, rect.y);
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
	paintDividerLine(g);

	if (dataSource == null)
	{
		return;
	}

	boolean autoValue = dataSource.source.hasSpecialType();

	long volumes[] = null;
	boolean paintBand;

	if (paintBand = isSecondaryAxisVisible())
	{
		volumes = dataSource.getLongValues(unitIndex);
	}

	double values[] = dataSource.getValues(unitIndex);
	double lows[] = dataSource.getCounts(unitIndex);
	double highs[] = dataSource.getErrors(unitIndex);
	double opens[] = dataSource.getWeights(unitIndex);
	PackedDate dates[] = dataSource.getColumns(unitIndex);

	int leftInset = getLeftMargin();

	// paint grid lines (Y-lines)
	axisRenderer.drawGridLines(g, leftInset + 1, size.width - rightInset - 2);

	if (paintBand)
	{
		paintSecondaryAxis(g);
	}

	paintRightAxisOverlay(g);

	if (values == null)
	{
		g.drawString("Data is not downloaded yet... Please wait...", 40, 50);
		return;
	}

	int indentWidth = leftInset;

	drawBox(g, indentWidth + 1, topY, size.width - leftInset - rightInset - 2, size.height - 1);

	// Cache data series indices for the current interval
	int minValueIndex = dataSource.countWithBounds(unitIndex, rangeStart, true, true);

	if (minValueIndex == -1)
	{
		minValueIndex = 0;
	}

	int maxValueIndex = dataSource.countWithBounds(unitIndex, rangeEnd, true, true);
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
		volumeBase = secondaryAxisRenderer.pixelFor(0.0) + topY;
	}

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
	MovingAverage pdz;
	TrailingStop tt;
	StdDevBands std;
	RollingBounds bounds;

	s = selectedSeries.size();

	for (int i = 0; i < s; i++)
	{
		StdDevIndicator spx = (StdDevIndicator)selectedSeries.elementAt(i);
		std = (StdDevBands)seriesPaths.elementAt(i);
		markerA = (PolylineDrawer)seriesMarkersA.elementAt(i);
		markerB = (PolylineDrawer)seriesMarkersB.elementAt(i);
		markerC = (PolylineDrawer)seriesMarkersC.elementAt(i);

		std.init(spx.getPeriod(), spx.getStdDeviation());
		markerA.startWithColor(g, spx.getColor(theme));
		markerB.startWithColor(g, spx.getColor(theme));
		markerC.startWithColor(g, spx.getColor(theme));

		if (warmup < spx.getPeriod())
		{
			warmup = spx.getPeriod();
		}
	}

	s = overlays.size();

	for (int i = 0; i < s; i++)
	{
		MomentumIndicator jac = (MomentumIndicator)overlays.elementAt(i);
		pdz = (MovingAverage)overlayPaths.elementAt(i);
		markerA = (PolylineDrawer)overlayMarkersA.elementAt(i);
		markerB = (PolylineDrawer)overlayMarkersB.elementAt(i);
		markerC = (PolylineDrawer)overlayMarkersC.elementAt(i);

		pdz.init(jac.getPeriod(), jac.getSmoothingFactor());
		markerA.startWithColor(g, jac.getColor(theme));
		markerB.startWithColor(g, jac.getColor(theme));
		markerC.startWithColor(g, jac.getColor(theme));

		warmup = minValueIndex;
	}

	s = markers.size();

	for (int i = 0; i < s; i++)
	{
		AccelerationIndicator ys = (AccelerationIndicator)markers.elementAt(i);
		tt = (TrailingStop)markerPaths.elementAt(i);

		tt.reset(ys.getFirstValue(), ys.getSecondValue());

		warmup = minValueIndex;
	}

	if (conversionLine != null)
	{
		if (pivotHelper == null)
		{
			pivotHelper = new CloudIndicator();
		}

		if (warmup < conversionLine.getSpanBPeriod())
		{
			warmup = (conversionLine.getSpanBPeriod() << 1);
		}

		if (pivotMarkerB == null)
		{
			pivotMarkerA = new PolylineDrawer();
			pivotMarkerB = new PolylineDrawer();
			pivotMarkerC = new PolylineDrawer();
			pivotMarkerD = new PolylineDrawer();
			pivotMarkerE = new PolylineDrawer();

			pivotLine = new FillPolygonDrawer();
		}

		pivotMarkerA.startWithColor(g, conversionLine.getColorAt(0, theme));
		pivotMarkerB.startWithColor(g, conversionLine.getColorAt(1, theme));
		pivotMarkerC.startWithColor(g, conversionLine.getColorAt(4, theme));
		pivotMarkerD.startWithColor(g, conversionLine.getColorAt(5, theme));

		Color upperColor = conversionLine.getColorAt(4, theme);
		Color lowerColor = conversionLine.getColorAt(5, theme);
		pivotLine.graphics = g;
		pivotLine.lastX = -1000;
		pivotLine.lastY = -1000;
		pivotLine.upColor = upperColor;
		pivotLine.downColor = lowerColor;

		pivotMarkerE.startWithColor(g, conversionLine.getColorAt(6, theme));

		int conversionPeriod = conversionLine.getConversionPeriod();
		int basePeriod = conversionLine.getBasePeriod();
		int leadingPeriod = conversionLine.getSpanLeadingPeriod();
		int spanBPeriod = conversionLine.getSpanBPeriod();
		int laggingPeriod = conversionLine.getLaggingPeriod();

		pivotHelper.highFast.initialize(conversionPeriod);
		pivotHelper.lowFast.initialize(conversionPeriod);
		pivotHelper.highSlow.initialize(basePeriod);
		pivotHelper.lowSlow.initialize(basePeriod);
		pivotHelper.highMid.initialize(spanBPeriod);
		pivotHelper.lowMid.initialize(spanBPeriod);
		pivotHelper.spanA.initialize(leadingPeriod);
		pivotHelper.spanB.initialize(leadingPeriod);

		// the lagging line is shifted back by its period: the close (an average
		// of one) is drawn at the date laggingPeriod bars before
		pivotHelper.signal.threshold = 0;
		pivotHelper.signal.ma.init(1, 0.0);

		if (pivotHelper.signal.cycle == null)
		{
			pivotHelper.signal.cycle = new LongWindowExtrema();
		}

		pivotHelper.signal.cycle.initialize(laggingPeriod + 1);
	}

	s = indicators.size();

	for (int i = 0; i < s; i++)
	{
		EmaStudy ajy = (EmaStudy)indicators.elementAt(i);
		pdz = (MovingAverage)indicatorPaths.elementAt(i);
		markerA = (PolylineDrawer)indicatorMarkers.elementAt(i);

		pdz.init(ajy.getLength(), ajy.getSmoothingFactor());

		markerA.startWithColor(g, ajy.getColor(theme));

		warmup = minValueIndex;
	}

	s = levels.size();

	for (int i = 0; i < s; i++)
	{
		OscillatorIndicator2 bsc = (OscillatorIndicator2)levels.elementAt(i);
		bounds = (RollingBounds)levelPaths.elementAt(i);
		markerA = (PolylineDrawer)levelMarkersA.elementAt(i);
		markerB = (PolylineDrawer)levelMarkersB.elementAt(i);

		bounds.allocate(bsc.getPeriod());

		markerA.startWithColor(g, bsc.getColorAt(0, theme));
		markerB.startWithColor(g, bsc.getColorAt(1, theme));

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

	debugCursor = getBaseTime() > 0L;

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

		if (conversionLine != null)
		{
			pivotHelper.update(highs[i], lows[i], closeValue, null);
		}

		int s1 = indicators.size();

		for (int j = 0; j < s1; j++)
		{
			pdz = (MovingAverage)indicatorPaths.elementAt(j);

			switch (((EmaStudy)indicators.elementAt(j)).getSmoothingType())
			{
				case 0:
				{
					pdz.add(opens[i]);
					break;
				}
				case 1:
				{
					pdz.add(highs[i]);
					break;
				}
				case 2:
				{
					pdz.add(lows[i]);
					break;
				}
				default:
				{
					pdz.add(closeValue);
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

		int s3 = overlays.size();

		for (int j = 0; j < s3; j++)
		{
			pdz = (MovingAverage)overlayPaths.elementAt(j);
			pdz.add(closeValue);
		}

		int s4 = markers.size();

		for (int j = 0; j < s4; j++)
		{
			tt = (TrailingStop)markerPaths.elementAt(j);
			tt.update(closeValue, highs[i], lows[i]);
		}

		int s5 = this.levels.size();

		for (int j = 0; j < s5; j++)
		{
			bounds = (RollingBounds)levelPaths.elementAt(j);
			bounds.add(highs[i], lows[i]);
		}

		if (pivotSource != null)
		{
			pivotPoints.calculate(closeValue, highs[i], lows[i]);
		}
	}

	int mode = this.mode2;
	int lastX = -9000;
	int lastY = -1;
	double lineWidth = strokeWidth(mode);
	double thinWidth = strokeWidth(2);

	int dotRadius = (spacing - 4) / 2;

	if (dotRadius <= 0)
	{
		dotRadius = 1;
	}

	for (int i = minValueIndex; i <= maxValueIndex; i++)
	{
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

		int closeX = timeAxis.toPixel(dates[i], false) + leftInset;
		int dateX = closeX + halfSpacing;

		long curTime = dates[i].getTimeMillis();

		if (paintBand)
		{
			int curMargin = secondaryAxisRenderer.pixelFor(autoValue ? (double)volumes[i] : volumes[i] * 100L) + topY;

			Color volumeColor = theme.volumeDown;

			if (prevValue > 0.0)
			{
				volumeColor = (prevValue < closeValue) ? theme.volumeUp : theme.volumeDown;
			}

			GraphicsUtil.drawFilledBox(g, closeX, curMargin + this.halfHeight, spacing - 1, volumeBase - curMargin + 1,
									   volumeColor, theme.outlineColor);
		}

		// Draw candlestick chart
		if (mode == 0)
		{
			int direction = 0;
			int top = 0;
			int bottom = 0;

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

				int fillTop = top + 1;
				int fillBottom = bottom - 1;

				if (fillBottom < fillTop)
				{
					fillTop--;
				}

				g.fillRect(closeX + 1, fillTop, spacing - 3, fillBottom - fillTop + 1);
			}
			else
			{
				if ((direction != 0) && (direction == 1))
				{
					g.setColor(theme.lineUp);
				}
				else
				{
					g.setColor(theme.lineDown);
				}

				GraphicsUtil.drawThickLine(g, closeX, openY, closeX + spacing - 2, openY, lineWidth);
			}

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
			else if ((direction != 0) && (direction == 1))
			{
				g.setColor(theme.lineUp);
			}
			else
			{
				g.setColor(theme.lineDown);
			}

			if (spacing <= 2)
			{
				g.drawLine(closeX + halfSpacing, highY, closeX + halfSpacing, lowY);
			}
			else if (lineWidth <= 1.0)
			{
				// Draw wicks and the open/close box
				g.drawLine(closeX + halfSpacing, highY, closeX + halfSpacing, top);
				g.drawLine(closeX + halfSpacing, bottom, closeX + halfSpacing, lowY);
				g.drawRect(closeX, top, spacing - 2, bottom - top);
			}
			else
			{
				GraphicsUtil.drawThickLine(g, closeX + halfSpacing, highY, closeX + halfSpacing, top, lineWidth);
				GraphicsUtil.drawThickLine(g, closeX + halfSpacing, bottom, closeX + halfSpacing, lowY, lineWidth);

				int x0 = closeX + 1;
				int y0 = top;
				int x1 = closeX + spacing - 3;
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
			if (!SelectionListener.isEqual(openValue, closeValue) && (openValue > closeValue))
			{
				g.setColor(theme.ohlcDown);
			}
			else
			{
				g.setColor(theme.ohlcUp);
			}

			if (spacing >= 2)
			{
				if (spacing < 3)
				{
					g.drawLine(closeX, openY, closeX + halfSpacing, openY);
					g.drawLine(closeX + halfSpacing, closeY, closeX + spacing - 2, closeY);
					g.drawLine(closeX + halfSpacing, highY, closeX + halfSpacing, lowY);
				}
				else
				{
					GraphicsUtil.drawThickLine(g, closeX + halfSpacing, highY, closeX + halfSpacing, lowY, lineWidth);
					GraphicsUtil.drawThickLine(g, closeX, openY, closeX + halfSpacing, openY, lineWidth);
					GraphicsUtil.drawThickLine(g, closeX + halfSpacing, closeY, closeX + spacing - 2, closeY, lineWidth);
				}
			}
			else
			{
				g.drawLine(closeX + halfSpacing, highY, closeX + halfSpacing, lowY);
			}
		}
		// Draw line chart
		else if (mode == 2)
		{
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
			dateX = closeX;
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

		if (conversionLine != null)
		{
			pivotHelper.update(highValue, lowValue, closeValue, dates[i]);

			if (pivotHelper.highFast.isFull() &&
				pivotHelper.highSlow.isFull())
			{
				try
				{
					double conversion = pivotHelper.getSpanA();
					int conversionY = axisRenderer.pixelFor(conversion) + topY;
					pivotMarkerA.arcTo(dateX, conversionY, thinWidth);

					double base = pivotHelper.getSpanB();
					int baseY = axisRenderer.pixelFor(base) + topY;
					pivotMarkerB.arcTo(dateX, baseY, thinWidth);

					double spanAValue = pivotHelper.spanA.latest();
					int spanAY = axisRenderer.pixelFor(spanAValue) + topY;

					double spanBValue = pivotHelper.spanB.latest();
					int spanBY = axisRenderer.pixelFor(spanBValue) + topY;

					pivotMarkerC.arcTo(dateX, spanAY, thinWidth);
					pivotMarkerD.arcTo(dateX, spanBY, thinWidth);

					pivotLine.plot(dateX, spanAY, dateX, spanBY);

					if (!pivotHelper.signal.signaled)
					{
						throw new NotReadyException();
					}

					double laggingValue = pivotHelper.signal.value;

					if (!pivotHelper.signal.signaled)
					{
						throw new NotReadyException();
					}

					int laggingX = timeToX(pivotHelper.signal.date);
					int laggingY = axisRenderer.pixelFor(laggingValue) + topY;

					pivotMarkerE.arcTo(laggingX, laggingY, thinWidth);

					if (i == maxValueIndex)
					{
						// extend the cloud into the future
						double futureX = dateX;
						double step = timeAxis.getScale();

						for (int j = 1; j < conversionLine.getSpanLeadingPeriod(); j++)
						{
							int futureAY = axisRenderer.pixelFor(pivotHelper.spanA.at(j)) + topY;
							int futureBY = axisRenderer.pixelFor(pivotHelper.spanB.at(j)) + topY;

							futureX += step;

							pivotMarkerC.arcTo((int)futureX, futureAY, thinWidth);
							pivotMarkerD.arcTo((int)futureX, futureBY, thinWidth);
							pivotLine.plot((int)futureX, futureAY, (int)futureX, futureBY);
						}
					}
				}
				catch (NotReadyException ljs)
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
			pdz = (MovingAverage)indicatorPaths.elementAt(j);
			markerA = (PolylineDrawer)indicatorMarkers.elementAt(j);

			switch (((EmaStudy)indicators.elementAt(j)).getSmoothingType())
			{
				case 0:
				{
					pdz.add(openValue);
					break;
				}
				case 1:
				{
					pdz.add(highValue);
					break;
				}
				case 2:
				{
					pdz.add(lowValue);
					break;
				}
				default:
				{
					pdz.add(closeValue);
					break;
				}
			}

			if (pdz.isReady())
			{
				try
				{
					double average = pdz.getAverage();

					if (debugCursor)
					{
						long cursorMillis = getBaseTime();
						System.out.println("user_cursor_on_time=" + cursorMillis);

						if (cursorMillis == curTime)
						{
							EmaStudy ajy = (EmaStudy)indicators.elementAt(j);
							labelOverrides.put(ajy.getKey(), axisRenderer.formatLabel(average, false));
						}
					}

					markerA.arcTo(dateX, axisRenderer.pixelFor(average) + topY, thinWidth);
				}
				catch (NotReadyException ljs)
				{
				}
				catch (Exception e)
				{
				}
			}
		}

		s0 = overlays.size();

		for (int j = 0; j < s0; j++)
		{
			MomentumIndicator jac = (MomentumIndicator)overlays.elementAt(j);
			pdz = (MovingAverage)overlayPaths.elementAt(j);
			markerA = (PolylineDrawer)overlayMarkersA.elementAt(j);
			markerB = (PolylineDrawer)overlayMarkersB.elementAt(j);
			markerC = (PolylineDrawer)overlayMarkersC.elementAt(j);

			pdz.add(closeValue);

			if (pdz.isReady())
			{
				try
				{
					double average = pdz.getAverage();
					double offset = average * jac.getEntry(2).getDoubleValue() / 100.0;

					int midY = axisRenderer.pixelFor(average) + topY;
					int upperY = axisRenderer.pixelFor(average + offset) + topY;
					int lowerY = axisRenderer.pixelFor(average - offset) + topY;

					markerA.arcTo(dateX, midY, thinWidth);
					markerB.arcTo(dateX, upperY, 3.0, 5.0, thinWidth);
					markerC.arcTo(dateX, lowerY, 3.0, 5.0, thinWidth);
				}
				catch (NotReadyException ljs)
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
			tt = (TrailingStop)markerPaths.elementAt(j);
			AccelerationIndicator ys = (AccelerationIndicator)markers.elementAt(j);

			tt.update(closeValue, highValue, lowValue);

			try
			{
				double stop = tt.getStop();
				int stopY = axisRenderer.pixelFor(stop) + topY;

				g.setColor(tt.isTrending() ? ys.getColorAt(0, theme) : ys.getColorAt(1, theme));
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

			std.add(closeValue);

			if (std.isReady())
			{
				try
				{
					Bands ze = std.getBands();

					int meanY = axisRenderer.pixelFor(ze.mean) + topY;
					int upperY = axisRenderer.pixelFor(ze.upper) + topY;
					int lowerY = axisRenderer.pixelFor(ze.lower) + topY;

					markerA.arcTo(dateX, meanY, thinWidth);
					markerB.arcTo(dateX, upperY, 3.0, 5.0, thinWidth);
					markerC.arcTo(dateX, lowerY, 3.0, 5.0, thinWidth);
				}
				catch (Exception e)
				{
				}
			}
		}

		s0 = levels.size();

		for (int j = 0; j < s0; j++)
		{
			levels.elementAt(j);
			bounds = (RollingBounds)levelPaths.elementAt(j);
			markerA = (PolylineDrawer)levelMarkersA.elementAt(j);
			markerB = (PolylineDrawer)levelMarkersB.elementAt(j);

			bounds.add(highValue, lowValue);

			try
			{
				double upper = bounds.getMaxFirst();
				double lower = bounds.getMinSecond();

				int upperY = axisRenderer.pixelFor(upper) + topY;
				int lowerY = axisRenderer.pixelFor(lower) + topY;

				markerA.arcTo(dateX, upperY, 3.0, 5.0, thinWidth);
				markerB.arcTo(dateX, lowerY, 3.0, 5.0, thinWidth);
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

	if ((dates != null) && (maxValueIndex >= 0) &&
		((metadata = dataSource.getMetadata()) != null))
	{
		long eventDate = metadata.lastResult();
		long firstDate = dates[minValueIndex].getTimeMillis();
		long lastDate = dates[maxValueIndex].getTimeMillis();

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

				int eventIndex = dataSource.countWithBounds(unitIndex, eventDate, true, true);

				if (eventIndex >= lows.length)
				{
					return;
				}

				int eventY = axisRenderer.pixelFor(lows[eventIndex]) + topY + ptShift;

				DefaultHitArea chartHitCache = null;

				if (TrackedSeries.enabled)
				{
					(chartHitCache = new DefaultHitArea(InstanceCounter.INSTANCE)).setBounds(
						MarkerDrawing.drawMarker(g, eventX, eventY, theme.markerFill, theme.markerOutline));
				}

				if (chartHitCache != null)
				{
					SeriesState.wrapText(metadata.resultDescription(), 16);

					if (clickHandlers != null)
					{
						clickHandlers.addElement(chartHitCache);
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
	IndexedList bookmark = super.saveState();

	String value = Integer.toString(mode2);
	bookmark.itemsByKey.put(Integer.toString(90), value);

	return bookmark;
}

@Override
public final boolean restoreState(IndexedList settings)
{
	super.restoreState(settings);

	int mode = Integer.parseInt((String)settings.get(90));

	applyMode(mode);

	return true;
}

@Override
public final String formatValue(double result)
{
	return NumberFormatter.formatDecimals(result, this.mode, false);
}

@Override
public final LabeledRange createPoint(long pixel)
{
	if (dataSource == null)
	{
		return null;
	}

	LabeledRange point = new LabeledRange();

	int index = dataSource.countWithBounds(unitIndex, pixel, true, true);

	if (index == -1)
	{
		return null;
	}

	double prices[] = dataSource.getValues(unitIndex);
	double highs[] = dataSource.getErrors(unitIndex);
	double lows[] = dataSource.getCounts(unitIndex);
	double weights[] = dataSource.getWeights(unitIndex);
	long volumes[] = dataSource.getLongValues(unitIndex);
	PackedDate dates[] = dataSource.getColumns(unitIndex);
	boolean autoValue = dataSource.source.hasSpecialType();

	point.addValue(axisRenderer.pixelFor(prices[index]) + topY);

	StringBuffer buffer = new StringBuffer();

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

	if (unitIndex == 1)
	{
		long weekTime = TimeRanges.shiftedByMinutes(dates[index], 5);
		if (weekTime > dataSource.getColumn(2).getTimeMillis())
		{
			weekTime = dataSource.getColumn(2).getTimeMillis();
		}

		buffer.append(DateStrings.formatTime(weekTime, false, true));
		buffer.append("\n");
	}

	String currencyPrefix = dataFlag ? "" : "$";

	if (unitIndex == 3)
	{
		buffer.append(LocalizedStrings.getText(IntConstants.priceCaption)).append(" ").append(currencyPrefix).append(formatValue(prices[index]));
	}
	else
	{
		if (mode2 != 2)
		{
			buffer.append(LocalizedStrings.getText(IntConstants.openCaption)).append(" ").append(currencyPrefix).append(formatValue(weights[index]));
			buffer.append("\n");
			buffer.append(LocalizedStrings.getText(IntConstants.highCaption)).append(" ").append(currencyPrefix).append(formatValue(highs[index]));
			buffer.append("\n");
			buffer.append(LocalizedStrings.getText(IntConstants.lowCaption)).append(" ").append(currencyPrefix).append(formatValue(lows[index]));
			buffer.append("\n");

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

	long volume = volumes[index];
	if (!autoValue)
	{
		volume *= 100L;
	}

	buffer.append(NumberFormatter.formatScaled(volume, 3, false));

	EventSeries metadata;
	if ((unitIndex < 4) &&
	((metadata = dataSource.getMetadata()) != null))
	{
		long eventDate = metadata.lastResult();
		long ctime = dates[index].getTimeMillis();
		long ptime = (unitIndex == 3) ? TimeRanges.startOfDay(ctime) : ((index > 0) ? (dates[index - 1].getTimeMillis()) : 0L);

		while (eventDate != 0L)
		{
			if ((eventDate > ptime) && (eventDate <= ctime))
			{
				buffer.append("\n").append(SeriesState.wrapText(metadata.resultDescription(), 16));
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
