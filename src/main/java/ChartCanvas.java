/*
 * Holds one chart pane's state: a vertical value axis, a DateAxis that maps time to pixels, and a
 * list of annotations with one selected item and one pending item. setData attaches the parent
 * panel and its theme. setDataSource and setTimeline load the visible minimum and maximum for the
 * current unit, then lay out the axis ticks again. Mouse handlers turn pixels into time and value
 * through toTime and toValue, then select, create, press, drag or release annotations. saveState,
 * serializeState and loadState turn the item list into text of type and payload pairs split by
 * "{<>}", and back again.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

public abstract class ChartCanvas {
	/**
	 * Translucent grey set in the closing static block and drawn one pixel below the divider line.
	 */
	private static Color overlayColor;

	IndicatorKey indicatorKey;

	public final ChartTheme getTheme(){
		return theme;
	}

	ChartPanel2 chart;
	ChartTheme theme;

	/**
	 * A null theme is only reported as a stack trace, and later painting reads fields from theme,
	 * so the panel should carry a theme before this call.
	 */
	public final void setData( ChartPanel2 chart ){
		this.chart = chart;
		this.theme = chart.theme;
		if( theme == null )
			new Throwable("unexpected").printStackTrace();
		onDataSet();
	}

	protected void onDataSet() {
	}

	/**
	 * Gives 0 while no panel is attached; refreshTime passes this value to updateTime.
	 */
	protected final long getBaseTime(){
		if( chart == null )
			return 0;
		return chart.timestamp;
	}

	/**
	 * toolType 0 makes createItem build a TrendLineTool, so a mouse down on an empty spot draws a
	 * trend line until setToolType picks another tool.
	 */
	public ChartCanvas(){
		headerRenderer = new TextLegend();
		selectedItem = null;
		items = new Vector();
		textHandles = new Vector();
		secondaryRenderers = new Vector();
		clickHandlers = null;
		toolPool = new Vector(3,2);
		toolType = 0;
		currentColor = ThemeBase.DEFAULT_BLUE;
		pendingItem = null;
		savedItem = null;
		clickHandlers = new Vector();

		indicatorKey = new IndicatorKey( this );
	}

	public abstract void reloadSettings();

	public void paintHeader(Graphics graphics2d) {
		int startX = getLeftMargin();
		headerRenderer.drawLegend(graphics2d, startX, topY, theme);
	}

	public ChartItem getOwner(){
		return null;
	}

	
	public static int defaultMargin = 4;
	protected ChartAxis axisRenderer = new ChartAxis(this);
	
	protected ChartAxis secondaryAxisRenderer = null;
	private boolean secondaryAxisVisible = false;

	protected final boolean isSecondaryAxisVisible() {
		return secondaryAxisVisible;
	}

	/**
	 * Widens the left margin to 35 pixels to make room for secondary labels, and sets it back to 6
	 * otherwise; margins do not change until setMarginInfo has supplied a Config.
	 */
	protected final void setSecondaryAxisVisible(boolean secondaryAxisVisible) {
		this.secondaryAxisVisible = secondaryAxisVisible;
		if(marginInfo!=null) {
			if(secondaryAxisVisible) {
				marginInfo.leftMargin = 35;
			} else {
				marginInfo.leftMargin = 6;
			}

		}
	}
	
	public Dimension size = new Dimension();
	protected long rangeStart = 0;
	protected long rangeEnd = 0;
	private Config marginInfo;

	protected final void setMarginInfo( Config marginInfo ) {
		this.marginInfo = marginInfo;
	}

	Vector secondaryRenderers;
	Vector textHandles;
	protected DataView dataSource;
	protected int mode = 3;
	public int topY = 0;
	public static final int HANDLE_NONE = -1;
	public static final int HANDLE_CHARTANNOTATION = 14;
	public static final int HANDLE_ZOOM_BOX = 13;
	public static final int HANDLE_UP_ARROW = 11;
	public static final int HANDLE_DOWN_ARROW = 12;

	/**
	 * A negative unitIndex means no unit, and setDataSource then skips loading values.
	 */
	protected final boolean hasUnit() {
		return unitIndex >= 0;
	}
	
	protected abstract void updateTime( long newTime0 );

	/**
	 * Does nothing until a timeline and a data view with a source are both set.
	 */
	protected void refreshTime() {
		if ( timeAxis == null || dataSource == null || dataSource.source == null ) {
			return;
		}

		updateTime(getBaseTime());
	}

	public final Dimension getSize() {
		return this.size;
	}

	
	protected boolean dataFlag = false;
	private int axisType = ChartAxis.MODE_LINEAR;
	protected int rightInset = 0;
	protected int unitIndex = 2;
	StringBuffer labelBuffer = new StringBuffer();
	private Rectangle lastBounds = null;

	public int getType() {
		return -1;
	}

	final public boolean isSpecialType() {
		return getType() == 2;
	}
	
	public int getDefaultHeight() {
		return 40;
	}
	
	/**
	 * Only items whose type code is 14 are cast to ChartAnnotation and refreshed; all other items
	 * are left alone.
	 */
	public final void refresh() {
		int countItems = items.size();

		for (int i = 0; i < countItems; i++) {
			Annotation annotation;

			if ((annotation = (Annotation) items.elementAt(i)).getSelected() != HANDLE_CHARTANNOTATION) {
				continue;
			}

			((ChartAnnotation) annotation).refresh();
		}
	}

	public final void setRightInset( int inset ){
		this.rightInset = inset;
	}

	public final boolean isDataFlag() {
		return this.dataFlag;
	}

	/**
	 * Items are cleared only when clear is set and a different view is passed, so passing the same
	 * view again keeps its annotations. A null view is stored and returns early, leaving dataFlag
	 * unchanged.
	 */
	public void setDataSource(DataView data, boolean clear) {
		if (clear && dataSource != data) {
			this.clearItems();
		}

		dataSource = data;

		if ( dataSource == null )
			return;
		
		dataFlag = data.source.hasSpecialType();
		mode = 3;
		rangeValid = false;

		if( unitIndex < 0 )
			return;

		// An exception from loadValues is only printed; updateAxes still runs and falls back to
		// the default range because rangeValid stays false.
		try {
			loadValues();
		} catch (Exception throwable) {
			throwable.printStackTrace();
		}

		updateAxes();
	}

	protected final void drawBox( Graphics graphics, int x, int y, int width, int height ) {
		GraphicsUtil.clipToBounds( graphics, null, x, y, width, height );
	}
	
	/**
	 * Axes are laid out again only when the height changes, since axisRenderer.setSize takes only
	 * the height and topY; a change of width alone is just stored.
	 */
	public final void setSize( int width, int height ){
		if ( size.width == width && size.height == height ) {
			return;
		}
		size.width = width;
		if ( size.height != height ) {
			size.height = height;
			updateAxes();
		}
	}

	double minValue = 0.0;
	double maxValue = 0.0;
	boolean rangeValid = false;

	/**
	 * Reads the values at the indexes of the lowest and highest entries for unitIndex between
	 * rangeStart and rangeEnd. rangeValid becomes true only after both lookups succeed, so an
	 * exception leaves it false.
	 */
	protected void loadValues() {
		rangeValid = false;
		if ( dataSource == null )
			return;

		double[] values = dataSource.getValues( unitIndex );

		int startIndex = dataSource.indexOfLowestValue( unitIndex, rangeStart, rangeEnd );
		int endIndex = dataSource.indexOfHighestValue( unitIndex, rangeStart, rangeEnd );

		minValue = values[startIndex];
		maxValue = values[endIndex];

		rangeValid = true;
	}

	/**
	 * Pads the range by 10% on each side; for min 100 and max 120 the range is 20 and the extra is
	 * 2, giving 98 to 122. A zero range stays unchanged.
	 */
	protected final void expandRange() {
		double range = Math.abs( maxValue - minValue );
		double extra = 0.1 * range;

		maxValue += extra;
		minValue -= extra;
	}

	protected void updateAxes() {
		axisRenderer.setSize( size.height, topY);

		// With no valid range the ticks are laid out over 0.5 to 1.0.
		if ( !rangeValid ) {
			minValue=0.5;
			maxValue=1.0;
		}

		try {
			axisRenderer.layoutTicks(minValue, maxValue, axisType);
		} catch (Exception _e) {
			// layout failures leave the previous ticks in place
		}
	}

	protected DateAxis timeAxis = null;
	private Annotation selectedItem;
	private Vector items;
	protected Vector clickHandlers;
	Vector toolPool;
	private static int separatorLength;

	static {
		new MultipleTable();
		new MultipleTable();
		new PackedDate();
		new ArrayList();
		// 4, the length of the separator, used by loadState to step past each "{<>}".
		separatorLength = "{<>}".length();
	}

	/**
	 * Divides the timeline's steps per unit by 8 for units 0 and 3, by 5 for unit 1 and by 6
	 * otherwise, then clamps to 1..3. With 30 steps in unit 1, 30/5 is 6 and is clamped to 3; with
	 * 12 steps in unit 2 the result is 2. Without a timeline it is 1.
	 */
	public final double getScaleFactor( int currentUnitIndex ) {
		double compression = 1.0;

		if ( timeAxis != null ) {
			
			int scaleFactor=timeAxis.getStepsPerUnit();
			switch( currentUnitIndex ){
			case 0:
				compression = scaleFactor / 8.0;
				break;
			case 1:
				compression = scaleFactor / 5.0;
				break;
			case 3:
				compression = scaleFactor / 8.0;
				break;
			default:
				compression = scaleFactor / 6.0;
				break;
			}
			
			if ( compression > 3.0 ) {
				compression = 3.0;
			} else if ( compression < 1.0 ) {
				compression = 1.0;
			}
		}

		return compression;
	}

	TextLegend headerRenderer;

	/**
	 * The timeline is stored even on an early return. rangeStart and rangeEnd are set as a side
	 * effect of the tests, and a zero first or current time stops before the unit and the values
	 * are updated.
	 */
	public final synchronized void setTimeline( DateAxis timeline ) {
		if ( timeline == null )
			return;

		this.timeAxis = timeline;

		if ( (rangeStart = timeline.getFirstVisibleTime()) == 0 )
			return;
		
		if ( (rangeEnd = timeline.getCurrentTime()) == 0 )
			return;

		unitIndex = timeline.getUnit();

		// Types 21 and 38 reload even when the data view has no entries for the unit.
		if ( unitIndex >= 0
			&& ( dataSource != null && dataSource.getCount( unitIndex ) > 0
				|| this.getType() == 21 || this.getType() == 38 ) ) {
			loadValues();
			updateAxes();
		}
	}

	private Color currentColor;
	private Annotation pendingItem;
	private Annotation savedItem;

	/**
	 * The base version always throws, so subclasses that format values must override it.
	 */
	public String formatValue( double paramDouble ) {
		throw new IllegalArgumentException( "unexpected" );
	}

	public abstract LabeledRange createPoint( long paramLong );

	/**
	 * 6 is the same margin that setSecondaryAxisVisible(false) sets.
	 */
	public final int getLeftMargin() {
		if( this.marginInfo!= null){
			return this.marginInfo.leftMargin;
		}else
			return 6;
	}

	public final int getRightInset(){
		return rightInset;
	}

	public final int getPlotLeft() {
		return getLeftMargin();
	}

	public final int getPlotRight() {
		return size.width - rightInset;
	}

	public final long getLastVisibleTime() {
		return timeAxis.getCurrentTime();
	}

	/**
	 * The timeline gives an unclamped pixel offset inside the plot, and the left margin is added;
	 * toTime does the reverse by subtracting the margin.
	 */
	public final int timeToX( long millis ) {
		int pixel = timeAxis.timeToPixel( millis, false );
		return getLeftMargin() + pixel;
	}

	public final int timeToXClamped( long millis, boolean b ) {
		int pixel = timeAxis.timeToPixel( millis, true );
		return getLeftMargin() + pixel;
	}

	public int valueToY( double value ) {
		int pixel = axisRenderer.pixelFor( value );
		return topY + pixel;
	}

	protected final void paintRightAxis( Graphics g ) {
		paintAxisLabels(g);
	}
	
	protected final void paintRightAxisOverlay( Graphics g ) {
		paintAxisLabels(g);
	}
	
	/**
	 * The primary labels sit at the plot's right edge on side 0, and paintSecondaryAxis draws the
	 * secondary labels at the left margin on side 1.
	 */
	private void paintAxisLabels( Graphics g ) {
		if ( axisRenderer != null ) {
			axisRenderer.drawLabels( g, size.width - rightInset, 0 , theme );
		}
	}

	protected final void paintSecondaryAxis( Graphics g ) {
		if ( secondaryAxisVisible && secondaryAxisRenderer != null ) {
			secondaryAxisRenderer.drawLabels( g, getLeftMargin(), 1, theme );			
		}
	}

	protected final void paintBackground( Graphics g ) {
		int plotLeft = getLeftMargin();
		g.setColor( theme.panelBackground );
		// The fill width leaves out the left margin, the right inset and one more pixel.
		g.fillRect( plotLeft, topY, 
					size.width - plotLeft - rightInset - 1, size.height );
	}

	protected final void paintDividerLine( Graphics g ) {
		if ( this.chart == null ) {
			new Throwable( "unexpected" ).printStackTrace();
			return;
		}

		g.setColor( theme.dividerColor );
		// The divider is drawn only when the pane starts below the theme's header height, as a
		// line in the divider color with a translucent grey line just beneath it.
		if ( this.topY > this.chart.theme.headerHeight ) {
			//画边框
			g.drawLine( getLeftMargin(), topY, 
					size.width - rightInset - 1, topY );
			g.setColor( overlayColor );
			g.drawLine( getLeftMargin(), topY + 1, 
					size.width - rightInset - 1, topY + 1);
		}
	}

	public void paintOverlay(Graphics graphics2d, Rectangle rectangle, int startX, int startY, boolean visible){
	}

	public abstract void paint(Graphics graphics2d);

	/**
	 * When the panel is highlighted every item is drawn; otherwise only inactive items are. The
	 * pending item is drawn last, so it sits on top.
	 */
	public void paintItems( Graphics g ) {
		boolean useDetail = chart != null && chart.isHighlighted();

		int itemCount = items.size();

		for ( int i = 0; i < itemCount; i++ ) {
			Annotation annotation = (Annotation)items.get( i );
			if ( useDetail || !annotation.isActive() ) {
				annotation.draw(g, this);
			}
		}

		if( pendingItem != null ){
			this.pendingItem.draw( g, this );
		}
	}

	public final int getTop() {
		return topY;
	}

	public final int getBottom() {
		return topY + size.height;
	}

	public final void clearItems() {
		items.removeAllElements();
	}

	/**
	 * The pending item, if any, comes before the selected one.
	 */
	public final Annotation getActiveItem() {
		if ( pendingItem != null ) {
			return pendingItem;
		}
		return selectedItem;
	}

	/**
	 * A locked selected item is removed from the list instead of being kept; any selected item is
	 * then set back to mode 0.
	 */
	public final void clearSelection() {
		if (selectedItem != null) {
			if ( selectedItem.isLocked()) {
				items.removeElement(selectedItem);
			}
			selectedItem.setMode(0);
			selectedItem = null;
		}
	}

	/**
	 * Returns false with nothing selected; otherwise the pixel point is turned into time and value
	 * and set on the selected item.
	 */
	public boolean moveSelected(int x, int y) {
		if (selectedItem == null) {
			return false;
		}

		long newTime = toTime(x, false);
		double value = toValue(y);

		selectedItem.setValue(newTime, value);
		return true;
	}

	/**
	 * Skipped while the timeline is not valid, because each item recomputes its handles from this
	 * canvas's time and value mapping.
	 */
	public final void notifyItems() {
		if ( !timeAxis.isValid() ) {
			return;
		}
		int countItems = items.size();
		for (int i = 0; i < countItems; i++) {
			((Annotation) items.elementAt(i)).updateHandles(this);
		}
	}

	/**
	 * The value is committed only when the timeline has times, yet true is returned whenever an
	 * item is selected. After the commit a locked item is removed and deselected; any other item
	 * only has its handles refreshed.
	 */
	public boolean endDrag( int x, int y ) {

		if ( selectedItem == null )
			return false;

		if ( this.timeAxis.hasTimes() ) {
			long newTime = this.toTime( x, false );
			double value = this.toValue( y );

			if ( this.clickHandlers != null ) {
				int handlerCount = this.clickHandlers.size();
				for ( int handlerIndex = 0; handlerIndex < handlerCount; handlerIndex++ ) {
					DefaultHitArea handler = (DefaultHitArea) this.clickHandlers.get( handlerIndex );
					if ( handler.contains( x, y ) ) {
						break;
					}
				}
			}

			selectedItem.commitValue( newTime, value );

			if ( this.selectedItem.isLocked() ) {
				this.items.removeElement( this.selectedItem );
				this.selectedItem = null;
			} else {
				this.selectedItem.updateHandles( this );
			}
		}

		return true;
	}

	/**
	 * The selected item wins when it is under the point. Otherwise the first item in list order
	 * that contains the point gives the cursor and shows its handles, and every other item hides
	 * them; null means no item is there.
	 */
	public final Cursor getCursorAt(int mouseX, int mouseY) {
		Cursor selectedCursor = null;

		if ( selectedItem != null && selectedItem.contains(mouseX, mouseY) ) {
			selectedItem.setShowHandles( true );
			selectedCursor = selectedItem.getCursorAt( mouseX, mouseY );
			return selectedCursor;
		}
		
		int itemCount = items.size();
		boolean cursorFound = false;
		
		for (int i = 0; i < itemCount; i++) {
			Annotation item;				
			if (!cursorFound && (item = (Annotation)items.elementAt(i)).contains(mouseX, mouseY) ) {
				cursorFound = true;
				selectedCursor = item.getCursorAt(mouseX, mouseY);
				item.setShowHandles( true );
			} else {
				(item = (Annotation)items.elementAt(i)).setShowHandles( false );				
			}
		}
		
		return selectedCursor;
	}


	/**
	 * The list is tagged with the pane type and owner and holds the same item objects in the same
	 * order.
	 */
	public IndexedList saveState() {
		IndexedList saveState;
		saveState = new IndexedList(getType(), getOwner());
		int itemCount = items.size();

		for (int i = 0; i < itemCount; i++) {
			Annotation item = (Annotation) items.elementAt(i);
			saveState.items.addElement(item);
		}

		return saveState;
	}

	/**
	 * Appends without clearing, so restoring the same list twice duplicates its items; the result
	 * is always true.
	 */
	public boolean restoreState( IndexedList saveState ) {
		int countItems = saveState.items.size();

		for ( int i=0; i < countItems; i++ ) {
			items.addElement( saveState.getItem(i) );
		}
		return true;
	}

	/**
	 * Writes each item as its type code, a separator, its payload and another separator, then each
	 * key and value pair the same way, for example "0{<>}payload{<>}". Every key must parse as an
	 * int, or Integer.parseInt throws.
	 */
	public static String serializeState( IndexedList saveState ) {
		StringBuffer saveBuffer = new StringBuffer();
		int countItems = saveState.items.size();

		for ( int i=0; i < countItems; i++ ) {
			Annotation item = saveState.getItem(i);
			saveBuffer.append( Integer.toString( item.getSelected() ) );
			saveBuffer.append( "{<>}" );
			saveBuffer.append( item.serialize() );
			saveBuffer.append( "{<>}" );
		}

		Enumeration keys = saveState.itemsByKey.keys();

		while ( keys.hasMoreElements() ) {
			String key = ((String)keys.nextElement());
			String value = (String)saveState.get( Integer.parseInt( key ) );

			saveBuffer.append( key );
			saveBuffer.append( "{<>}" );
			saveBuffer.append( value );
			saveBuffer.append( "{<>}" );
		}

		return saveBuffer.toString();
	}

	// Parses "type{<>}payload{<>}" pairs; types 90-92 are axis settings, the rest are items.
	public final boolean loadState( String state ) {
		int start = 0;
		int separatorIndex;
		do {
			// The loop ends once no separator follows start, so trailing text without a separator
			// is ignored. For "16{<>}a{<>}" the type is "16", the value is "a" and start becomes
			// 11, the string length.
			if ( (separatorIndex = state.indexOf( "{<>}", start )) != -1 ) {
				String typeText = state.substring( start, separatorIndex );
				separatorIndex += separatorLength;
				int valueEnd;
				// Returning false here or on a failed deserialize keeps any items already added by
				// earlier pairs.
				if ( (valueEnd = state.indexOf( "{<>}", separatorIndex )) == -1 ) {
					return false;
				}
				String value = state.substring( separatorIndex, valueEnd );
				start = valueEnd + separatorLength;
				int type;
				// A type text that is not numeric throws NumberFormatException out of this method;
				// the payload of type 90 is skipped.
				switch ( type = Integer.valueOf( typeText ) ) {
				case 90:
					break;
				case 91:
					axisRenderer.lowValue = Double.valueOf( value );
					break;
				case 92:
					axisRenderer.highValue = Double.valueOf( value );
					break;
				default:
					{
						Annotation item;
						// Types for which createItem builds nothing give null and are skipped
						// without failing the load.
						if ( (item = createItem( type, true )) != null ) {
							if ( !item.deserialize( value ) ) {
								System.out.println( "Load item failed, type=" + item.getSelected() );
								return false;
							}
							item.setView( this );
							items.addElement( item );
							item.setMode( 0 );
						}
						break;
					}
				}
			}
		} while ( separatorIndex != -1 );
		// Handles are computed once, after every item has been added.
		notifyItems();
		return true;
	}

	/**
	 * The selected item is checked first, then the items in list order.
	 */
	public final Annotation findItemAt( int x, int y ) {
		if ( selectedItem != null && selectedItem.contains( x, y ) ) {
			return selectedItem;
		}

		int countItems = items.size();

		for ( int i = 0; i < countItems; i++ ) {
			Annotation item;
			if ( (item=(Annotation)items.elementAt(i)).contains( x, y ) ) {
				return item;
			}
		}
		return null;
	}

	public final void addItem(Annotation item) {
		item.setView( this );
		items.addElement( item );
	}

	public final Annotation removeItemById(long itemId) {
		int itemCount = items.size();
		for ( int i = 0; i < itemCount; i++ ) {
			Annotation item;
			if ( (item = (Annotation)items.elementAt(i)).getUid() == itemId ) {
				items.removeElementAt(i);
				return item;
			}
		}
		return null;
	}

	public final Annotation removeItemAt(int index) {
		if ( index < 0 || index >= items.size() ) {
			return null;
		}

		Annotation annotation = (Annotation)items.elementAt( index );
		items.removeElementAt( index );

		return annotation;
	}

	public final int getItemCount() {
		return items.size();
	}

	/**
	 * Removes only the first item in list order that contains the point, without giving the
	 * selected item priority.
	 */
	public final boolean removeItemAtPoint( int x, int y ) {
		int itemCount = items.size();
		for ( int i = 0; i < itemCount; i++ ) {
			Annotation item;
			if ( (item = (Annotation)items.elementAt(i)).contains( x, y ) ) {
				items.removeElementAt(i);
				return true;
			}
		}
		return false;
	}

	public final Annotation findItemById(long itemId) {
		int itemCount = items.size();
		for ( int i = 0; i < itemCount; i++ ) {
			Annotation item;
			if ( (item = (Annotation)items.elementAt(i)).getUid() == itemId ) {
				return item;
			}
		}
		return null;
	}

	public final void setToolType(int toolType) {
		this.toolType = toolType;
	}

	private int toolType;

	/**
	 * The new color also goes to the pending item, so an arrow being placed shows it at once.
	 */
	public final void setColor(Color color) {
		currentColor = color;
		if (pendingItem != null) {
			pendingItem.setColor(color);
		}
	}

	/**
	 * Maps a type code to a new annotation. With fullCreation false, types 11, 12 and 14 return
	 * savedItem, stored by stashPending, instead of a new object. Types 18-22, 26-31 and 33 give
	 * null; loadState passes true and handleMouseDown passes false.
	 */
	private Annotation createItem(int toolType, boolean fullCreation) {
		Annotation newItem = null;

		switch (toolType) {
		case 0:
			newItem = new TrendLineTool();
			break;
		case 1:
			newItem = new FibTimeZoneTool();
			break;
		case 2:
			newItem = new LevelGridTool();
			break;
		case 3:
			newItem = new SixLevelTool();
			break;
		case 7:
			newItem = new LineTool();
			break;
		case 8:
			newItem = new RectangleTool();
			break;
		case 9:
			newItem = new PolylineAnnotation();
			break;
		case 10:
			newItem = new TextBox();
			break;
		case HANDLE_UP_ARROW:
		case HANDLE_DOWN_ARROW:
			if ( fullCreation ) {
				Color color = (toolType == HANDLE_UP_ARROW) ? theme.upColor : theme.downColor;
				newItem = new BlockArrow( toolType == HANDLE_UP_ARROW, color );
			} else {
				newItem = savedItem;
			}
			break;
		case HANDLE_ZOOM_BOX:
		case 15:
			newItem = new ZoomBox();
			break;
		case HANDLE_CHARTANNOTATION:
			if ( fullCreation ) {
				newItem = new ChartAnnotation();
			} else {
				newItem = savedItem;
			}
			break;
		case 16:
			newItem = new ValueMarker();
			break;
		case 17:
			newItem = new RayTool();
			break;
		case 18:
		case 19:
		case 21:
		case 22:
		case 26:
		case 27:
		case 29:
		case 30:
		case 31:
			break;
		case 20:
			new  Throwable( "Fibo Arc Not Support Applet..." ).printStackTrace();  
			break;
		case 23:
			newItem = new DeltaAnnotation();
			break;
		case 24:
			newItem = new FibExtensionTool();
			break;
		case 28:
			new Throwable( "unexpected" ).printStackTrace();
			break;
		case 33:
			new Throwable( "unexpected" ).printStackTrace();
			break;
		default:
			new Throwable( "STKCAP:: Unknown type: " + this.toolType ).printStackTrace();
			break;
		}

		return newItem;
	}

	/**
	 * Moves the pending item to savedItem, so the next mouse down with an arrow or annotation tool
	 * places it through createItem.
	 */
	public final void stashPending() {
		savedItem = pendingItem;
		pendingItem = null;
	}
	/**
	 * Creates a pending item for the up arrow, down arrow or annotation tool when none exists.
	 * Returns 1 whenever a pending item exists, placing it at the point only if the timeline has
	 * times, and -1 otherwise.
	 */
	public int handleSpecialClick( int mouseX, int mouseY ) {
		if ( pendingItem == null ) {
			switch(this.toolType) {
				case HANDLE_UP_ARROW:
					pendingItem = new BlockArrow( true, theme.upColor );
					currentColor = pendingItem.getColor();
					pendingItem.setColor( currentColor );
					break;
				case HANDLE_DOWN_ARROW:
					pendingItem = new BlockArrow( false, theme.downColor );
					currentColor = pendingItem.getColor();
					pendingItem.setColor( currentColor );
					break;
				case HANDLE_CHARTANNOTATION:
					pendingItem = new ChartAnnotation();
					break;
				default:
					break;
			}

			if ( pendingItem != null ) {
				pendingItem.setColor( currentColor );
			}
		}

		if ( pendingItem != null ) {

			if ( !timeAxis.hasTimes() ) {
				return 1;
			}

			long newTime = toTime( mouseX, false );
			double value = toValue( mouseY );

			pendingItem.setView( this );
			pendingItem.release( newTime, value, mouseX, mouseY );
			return 1;
		}

		return -1;
	}

	/**
	 * Returns 2 when an existing item is pressed, 1 when a new item is created and pressed, and -1
	 * when no tool is set or creation gives null. A selected item is dropped when the click falls
	 * outside it.
	 */
	public int handleMouseDown(int mouseX, int mouseY) {

		int handled = 2;

		if ( selectedItem != null && !selectedItem.contains( mouseX, mouseY ) ) {
			selectedItem.setMode(0);
			selectedItem = null;
		}

		// Zoom tool types 13, 15 and 76 never pick an existing item, so every press with them
		// creates a new one.
		if ( this.toolType == HANDLE_ZOOM_BOX
			|| this.toolType == 15
			|| this.toolType == 76 ) {
			selectedItem = null;
		} else if ( selectedItem == null ) {
			int itemCount = items.size();

			for ( int i = 0; i < itemCount; i++ ) {
				Annotation item;
				if ( (item = (Annotation)  items.elementAt(i)).contains( mouseX, mouseY ) ) {
					selectedItem = item;
					break;
				}
			}
		}

		if (selectedItem == null) {			
			
			if( toolType == HANDLE_NONE )
				return -1;

			selectedItem = createItem( this.toolType, false );
			if ( selectedItem == null ) {
				new Throwable( "STCAP: NULL status!!\t" + Integer.toString(this.toolType)).printStackTrace();
				return -1;
			}

			selectedItem.setView( this );
			if ( selectedItem.getSelected() != HANDLE_UP_ARROW && 
				selectedItem.getSelected() != HANDLE_DOWN_ARROW &&
				selectedItem.getSelected() != 19
				|| selectedItem.getSelected() != HANDLE_UP_ARROW &&
				selectedItem.getSelected() != HANDLE_DOWN_ARROW ) {
				selectedItem.setColor(currentColor);
			}

			// The new item is added before press, so it is already in the list and drawn while it
			// is dragged.
			items.addElement(selectedItem);
			handled=1;
		}

		long newTime = toTime( mouseX, false );
		double value = toValue( mouseY );

		selectedItem.press( newTime, value, mouseX, mouseY );

		return handled;
	}

	/**
	 * The reverse of timeToX: the left margin is taken off before the timeline maps the pixel to a
	 * time.
	 */
	public final long toTime( int mouseX, boolean newTime ) {
		return timeAxis.getTimeAt( mouseX - getLeftMargin(), newTime );
	}

	public double toValue( int mouseY ) {
		return axisRenderer.valueAt( mouseY - topY );
	}

	/**
	 * The primary value label is drawn one pixel right of the plot edge on side 0; the secondary
	 * one is drawn at the left margin on side 1.
	 */
	protected final void paintAxes( Graphics g, int plotTop ) {
		axisRenderer.drawValueLabel( g, size.width - rightInset + 1, plotTop, 0, theme );
		if(secondaryAxisVisible && secondaryAxisRenderer != null) {
			secondaryAxisRenderer.drawValueLabel(g, getLeftMargin(), plotTop, 1, theme );
		}
	}

	/**
	 * Codes 55 to 58 give 5, 10, 15 and 30 seconds and 54 gives 1; outside that range 60, 67 and
	 * 68 give 1, 63 gives 60 and any other code gives -1. For example 57 gives 15.
	 */
	public static final int getIntervalSeconds( int intval ){
		if ( intval >= 54
			&& intval < 59 ) {
			switch( intval ){
				case 55:
					return 5;
				case 56:
					return 10;
				case 57:
					return 15;
				case 58:
					return 30;
				case 63:
					return 60;
				default:
					return 1;
			}
		}
		switch ( intval ) {
		case 60:
		case 67:
		case 68:
			return 1;
		case 63:
			return 60;
		default:
			return -1;
		}
	}

	static {
		overlayColor = new Color( 128, 128, 128, 64 );
	}
}
