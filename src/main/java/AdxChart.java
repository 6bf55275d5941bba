/*
 * Plots the ADX together with its +DI and -DI lines in one chart row. The period and two level
 * values come from the AdxIndicator settings found in the registry. loadValues feeds each bar's
 * close, high and low from the data source through a TrendStrengthIndex and appends its three
 * outputs in step into three time series. paint then maps those series through the value axis and
 * the time axis into three polylines. The settings object is what getOwner returns, and whenever
 * it is marked changed, paint reloads the settings, the values and the axes, in that order, before
 * drawing.
 */
import java.awt.Graphics;

public final class AdxChart extends ChartCanvas
{
	/**
	 * Holds the two level settings that paint draws as horizontal lines; gridLines is rebuilt by
	 * every loadValues run.
	 */
	private double [] levels = new double[2];
	private double [] gridLines = null;
	private TimeSeries adxSeries = new TimeSeries();
	private TimeSeries plusDiSeries = new TimeSeries();
	private TimeSeries minusDiSeries = new TimeSeries();
	private AdxIndicator settings = null;
	
	private int period;
	private double levelOne;
	private double levelTwo;
	
	public AdxChart()
	{
		// The entry found under adxNames must be an AdxIndicator, or this cast throws
		// ClassCastException.
		settings = (AdxIndicator) IndicatorRegistry.findEntry( IndicatorNames.adxNames );
		reloadSettings();
	}
	@Override
	public int getType()
	{
		return 15;
	}
	@Override
	public void reloadSettings()
	{
		// Entry 0 is the period and entries 1 and 2 are the levels; clearing the changed flag at
		// the end stops paint from reloading again on the next frame.
		period = settings.getEntry( 0 ).getIntValue();
		levelOne = settings.getEntry( 1 ).getDoubleValue();
		levelTwo = settings.getEntry( 2 ).getDoubleValue();
		levels[0] = levelOne ;
		levels[1] = levelTwo ;
		refreshTime();
		settings.setChanged( false );
	}
	@Override
	public ChartItem getOwner()
	{
		return settings;
	}
	@Override
	protected void updateTime( long time )
	{
		if ( !hasUnit() )
		{
			return;
		}
		// The header lists ADX with its period and unit label, then +DI and -DI, in the colours at
		// index 0, 1 and 2 that paint also uses for the lines.
		headerRenderer.clear();
		if ( dataSource != null )
		{
			headerRenderer.addEntry( new StringBuffer().append( "ADX(" ).append(
			   period ).append( TimeRanges.shortLabels[ unitIndex ] ).append( ")" ).toString(), settings.getColorAt( 0, theme ) );
			headerRenderer.addEntry( "+DI", settings.getColorAt( 1, theme ) );
			headerRenderer.addEntry( "-DI", settings.getColorAt( 2, theme ) );
		}
	}
	private TrendStrengthIndex directionTracker = new TrendStrengthIndex();
	@Override
	protected void loadValues()
	{
		rangeValid = false;	
		if ( dataSource == null )
		{
			return;
		}
		// include extra bars before the visible range so the indicator is warmed up
		int start = dataSource.indexOfTime( unitIndex, rangeStart, true, true ) - ( 2 * period ) - 100;
		if ( start < 0 )
		{
			start = 0;
		}
		int end = dataSource.indexOfTime( unitIndex, rangeEnd, true, true );
		// When no bar matches rangeEnd, the loop runs to the last bar.
		if ( end == -1 )
		{
			end = dataSource.getCount( unitIndex ) - 1;
		}
		
		double [] lows = dataSource.getLows( unitIndex );
		double [] highs = dataSource.getHighs( unitIndex );
		double [] closes = dataSource.getValues( unitIndex );
		
		PackedDate [] times = dataSource.getPoints( unitIndex );
		directionTracker.setPeriod( period );
		// Capacity covers the whole span, but points are appended only once the tracker is ready,
		// so the series can be shorter and start later than bar start.
		adxSeries.prepare( end - start + 1 );
		plusDiSeries.prepare( end - start + 1 );
		minusDiSeries.prepare( end - start + 1 );
		for ( int i = start; i <= end; i++ )
		{		
			directionTracker.update( closes[ i ], highs[ i ], lows[ i ] );
			
			if ( directionTracker.isReady() )
			{
				// If any getter throws NotReadyException, none of the three series gets a point
				// for that bar, because the appends come after all three reads; this keeps the
				// series index-aligned.
				try
				{
					double adxRaw = directionTracker.getAdx();
					double plusDiRaw = directionTracker.getPlusDi();
					double minusDiRaw = directionTracker.getMinusDi();
					plusDiSeries.append( plusDiRaw, times[ i ].getTimeMillis() );
					minusDiSeries.append( minusDiRaw, times[ i ].getTimeMillis() );
					adxSeries.append( adxRaw, times[ i ].getTimeMillis() );
				}
				catch ( NotReadyException e )
				{}
			}
		}

		// The scale is rounded up to a multiple of 20 with at least two grid lines: a peak of 47
		// gives lines = 3, maxValue = 60 and gridLines {20, 40, 60}, and a peak of 35 gives {20,
		// 40}.
		maxValue = Math.max( adxSeries.maxValue, Math.max( plusDiSeries.maxValue, minusDiSeries.maxValue ) );
		int lines = 2;
		while ( maxValue > 20 * lines )
		{
			lines++;
		}
		maxValue = 20 * lines;
		gridLines = new double[ lines ];
		for ( int level = 0; level < lines; level++ )
		{
			gridLines[ level ] = 20 * ( level + 1 );
		}

		rangeValid = true;
	}
	@Override
	protected void updateAxes()
	{
		axisRenderer.setSize( size.height, topY );
		try
		{
			axisRenderer.layoutTicks( 0.0, maxValue, ChartAxis.MODE_LOG );
		}
		catch ( Exception e )
		{
			return;
		}
	}
	private PolylineDrawer adxLine = new PolylineDrawer();
	private PolylineDrawer plusDiLine = new PolylineDrawer();
	private PolylineDrawer minusDiLine = new PolylineDrawer();
	@Override
	public void paint( Graphics g )
	{
		// Values depend on the reloaded period, and the axes depend on the maxValue that
		// loadValues computes, so this order is required.
		if ( settings.isChanged() )
		{
			reloadSettings();
			loadValues();
			updateAxes();
		}
		paintDividerLine( g );
		if ( dataSource == null )
		{
			return;
		}
		int left = getLeftMargin();
		// A null colour is passed when the grid is hidden; the second call draws the level lines
		// in the ADX colour.
		axisRenderer.drawSeriesLines( g, size.width - rightInset, 0, gridLines, TimelineView.isShowGrid() ? theme.gridColor : null, left + 1, size.width - rightInset - 2, false, theme );
		axisRenderer.drawSeriesLines( g, size.width - rightInset, 0, levels, settings.getColorAt(0, theme), left + 1, size.width - rightInset - 2, true, theme );
		
		drawBox( g, left + 1, topY, size.width - left - rightInset, size.height );

		
		adxLine.startWithColor( g, settings.getColorAt(0, theme) );
		plusDiLine.startWithColor( g, settings.getColorAt(1, theme) );
		minusDiLine.startWithColor( g, settings.getColorAt(2, theme) );
		// The DI series are read with the same index d, which relies on loadValues appending all
		// three series together.
		int count = adxSeries.size;
		for ( int d = 0; d < count; d++ )
		{
			int x = timeAxis.timeToPixel( adxSeries.times[ d ], true ) + left;
			double adxRaw = adxSeries.values[ d ];
			double plusDiRaw = plusDiSeries.values[ d ];
			double minusDiRaw = minusDiSeries.values[ d ];
			int plusy = axisRenderer.pixelFor( plusDiRaw ) + topY;
			int minusy = axisRenderer.pixelFor( minusDiRaw ) + topY;
			plusDiLine.lineTo( x, plusy );
			minusDiLine.lineTo( x, minusy );
			// The ADX line starts at index period - 1: with a period of 14, the first 13 points
			// appear only on the DI lines.
			if ( d >= period - 1 )
			{
				int y = axisRenderer.pixelFor( adxRaw ) + topY;
 			   adxLine.lineTo( x, y );
			}
		}
	}
	@Override
	public String formatValue( double v )
	{
		return NumberFormatter.formatDecimals( v, 1, false );
	}
	@Override
	public LabeledRange createPoint( long time )
	{
		if ( dataSource == null )
		{
			return null;
		}
		try
		{
			LabeledRange point = new LabeledRange();
			// Returns null when the time matches no ADX point; the same index is then used for the
			// aligned DI series.
			int pos = adxSeries.findIndex( time );
			if ( pos == -1 )
			{
				return null;
			}
			double adxRaw = adxSeries.values[ pos ];
			double plusDiRaw = plusDiSeries.values[ pos ];
			double minusDiRaw = minusDiSeries.values[ pos ];
			
			point.label = new StringBuffer()
				.append( "ADX=" )
				.append( NumberFormatter.formatDecimals( adxRaw, 1, false ) )
				.append( "\n" )
				.append( "+DI=" )
				.append( NumberFormatter.formatDecimals( plusDiRaw, 1, false ) ) 
				.append( "\n" ) 
				.append( "-DI=" )
				.append( NumberFormatter.formatDecimals( minusDiRaw, 1, false ) ).toString();
			// The marker's single value is the ADX pixel; the DI values appear only in the label.
			int ry = axisRenderer.pixelFor( adxSeries.values[ pos ] ) + topY;
			point.addValue( ry );
			return point;
		}
		catch ( NotReadyException e )
		{
			return null;
		}
	}
}
