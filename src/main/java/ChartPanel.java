/*
 * A Swing panel that wraps a TimelineView engine whose first row is the price chart, with
 * indicator rows added and removed later. Most public methods forward data, mode, scroll and zoom
 * changes to the engine and then refresh. Mouse events are turned into engine press, drag, release
 * and move calls according to drawItem, the current tool code. A RedrawTimer shares drawItem, the
 * engine and its own active and lastMoveTime fields with this panel. Presses switch the timer off,
 * releases switch it back on, and hover updates the move time, so the timer repaints once the
 * pointer rests.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public final class ChartPanel extends JPanel
{
	/**
	 * Current tool code, where -1 means no tool. RedrawTimer reads it directly. Code 6 is set
	 * while an existing item is being pressed and is turned back into 4 on release.
	 */
	protected int drawItem = -1;
	/**
	 * Package-visible because RedrawTimer reads chart.engine.
	 */
	TimelineView engine;
	/** The price chart, the first row of every panel. */
	private final TradingChart mainChart = new TradingChart();
	public final TradingChart getMainChart()
	{
		return mainChart;
	}
	public final TimelineView getEngine()
	{
		return engine;
	}
	private RedrawTimer repaintTimer;
	public boolean needsRepaint = false;
	public final void addListener( final ChartPlaceholder newListener )
	{
		engine.timeAxis.addListener( newListener );
	}
	public final void onTick( final long time )
	{
		engine.setTimestamp( time );
	}
	public ChartPanel( CallbackScheduler scheduler )
	{
		engine = new TimelineView( this );
		// The price chart is added before any indicator, so it stays the first row.
		engine.addRow( mainChart );
		engine.setSpan( ChartPanel2.DEFAULT_SPAN );
		setScheduler( scheduler );
	}
	/**
	 * Tracks are closed before the state string is parsed; the result is whatever parseState
	 * reports.
	 */
	public final boolean restoreFrom( final String state, final boolean base )
	{
		engine.closeTracks();
		return engine.parseState( state );
	}
	public final void setScheduler( CallbackScheduler scheduler )
	{
		repaintTimer = new RedrawTimer( this, scheduler );
		// Sets the first run time to now, so the new timer is due at once.
		repaintTimer.nextRunTime = System.currentTimeMillis();
	}
	public final void releaseTimer()
	{
		if ( repaintTimer != null )
		{
			// Drops the timer; setScheduler creates a new one.
			repaintTimer = null;
		}
	}
	private Applet host = null;
	public final void setHost( final Applet in )
	{
		host = in;
	}
	public final void setImage( final Image image )
	{
		engine.setImage( image );
	}
	public final Image createBufferImage( int sizeX, int sizeY )
	{
		// Needs setHost first, since it calls host.createImage.
		return host.createImage( sizeX, sizeY );
	}
	@Override
	public final void update( final Graphics graphics )
	{
		paint( graphics );
	}
	public final void addIndicator( final ChartCanvas incoming )
	{
		engine.addRow( incoming );
		refreshChart();
	}
	public final void addOverlay( final ReferenceChartPanel panel )
	{
		panel.setData( engine );
		engine.setReferenceChart( panel );
	}
	public final boolean isChartReady()
	{
		return engine.isScrollable();
	}
	public final void setWeekly( final boolean enabled )
	{
		engine.setWeekMode( enabled );
	}
	public final void removeIndicator( final ChartCanvas delete )
	{
		engine.removeRow( delete );
		refreshChart();
	}
	private DataView chartState = new DataView( null );
	public final void setChartState( final PriceSeries2 newState, final boolean reset )
	{
		// The check is by identity, so passing the current source again neither reloads nor resets
		// the span.
		if ( chartState.source == newState )
		{
			return;
		}
		chartState.setSource( newState );
		applyState( reset );
	}
	private void applyState( final boolean reset )
	{
		// Tracks are closed before the data set is swapped; the span goes back to the default only
		// when reset is true.
		engine.closeTracks();
		engine.setDataSet( chartState );
		if ( reset )
		{
			engine.setSpan( ChartPanel2.DEFAULT_SPAN );
		}
	}
	public final void setShowPendingBar( final boolean enabled )
	{
		// Only stored on the view; nothing is repainted here.
		chartState.includePending = enabled;
	}
	public final boolean isShowPendingBar()
	{
		return chartState.includePending;
	}
	public final PriceSeries2 getChartState()
	{
		return chartState.source;
	}
	public final TrackList getSelection()
	{
		return engine.captureState();
	}
	public final boolean trySelect( final TrackList item )
	{
		return engine.restoreState( item );
	}
	public final void setVisibleRange( final PackedDate stopPack )
	{
		engine.setTimeFromMillis( stopPack.getTimeMillis() );
	}
	private boolean autoRedraw = true;
	public final void setPaintEnabled( final boolean enabled )
	{
		autoRedraw = enabled;
	}
	@Override
	public final synchronized void paint( final Graphics graphics )
	{
		// Skipped entirely when painting is disabled or the panel has no width yet; the engine is
		// resized to the panel on every paint.
		if ( autoRedraw )
		{
			int sizeX = getSize().width;
			if ( sizeX > 0 )
			{
			      engine.setSize( sizeX, getSize().height);
				engine.paintChart( graphics, 0 );
			}
		}
	}
	public final void resetView()
	{
		engine.scrollToLatest( false );
		refreshChart();
	}
	public final void undo()
	{
		engine.undo();
		refreshChart();
	}
	public final void deleteItem()
	{
		if ( engine.getSelectedItem() != null )
		{
			engine.deleteSelection();
			refreshChart();
		}
	}
	public final void scrollForward()
	{
		engine.moveForward( chartState );
		refreshChart();
	}
	public final boolean canUndo()
	{
		return engine.canUndo();
	}
	public final void setMonthly( final boolean enabled )
	{
		engine.setMonthMode( enabled );
		refreshChart();
	}
	public final void scrollBack()
	{
		engine.moveBack( chartState );
		refreshChart();
	}
	public final int addTimeMarker( PackedDate time )
	{
		if ( time == null )
		{
			// default marker one day ahead
			time = new PackedDate( System.currentTimeMillis() + 86400000L );
		}
		// Returns whatever int the engine's addTimeMarker reports.
		return engine.addTimeMarker( time );
	}
	public final int getTimeMarkerCount()
	{
		return engine.getTimeMarkerCount();
	}
	public final void removeLastTimeMarker()
	{
		if ( engine.getTimeMarkerCount() > 0 )
		{
			engine.removeLastTimeMarker();
			refreshChart();
		}
	}
	/**
	 * Because repaint() is overridden to call refreshChart, any repaint() made while the engine
	 * relayouts or refreshes lands back here. This flag makes such nested calls no-ops, and
	 * finally clears it even if the engine throws.
	 */
	private boolean repainting = false;
	public final void refreshChart()
	{
		if ( repainting )
		{
			return;
		}
		repainting = true;
		try
		{
			if ( engine != null )
			{
				engine.relayout();
				engine.refreshTracks();
			}
			// Calling super.repaint bypasses the override above and so avoids recursion.
			super.repaint();
		}
		finally
		{
			repainting = false;
		}
	}
	@Override
	public final void repaint()
	{
		refreshChart();
	}
	/**
	 * fast = true refreshes the tracks without a relayout; fast = false only asks Swing to
	 * repaint.
	 */
	private void repaintWith( final boolean fast )
	{
		if ( ( engine != null ) && fast )
		{
			engine.refreshTracks();
		}
		super.repaint();
	}
	public final void repaintNow()
	{
		repaintWith( false );
	}
	/**
	 * Paints into the given Graphics without the autoRedraw check or the resize that paint() does.
	 */
	public final void drawChart( final Graphics onto, final int offset )
	{
		engine.updateTracks();
		engine.paintChart( onto, 0 );
	}
	public final void setHighlighted( final boolean highlighted )
	{
		engine.setHighlighted( highlighted );
	}
	public final boolean hasPendingRedraw()
	{
		return engine.isDirty();
	}
	public final boolean isUpToDate()
	{
		return engine.isUpToDate();
	}
	/**
	 * Does the chart follow the data that arrives: does it show its newest bar,
	 * or is it a tick chart?
	 */
	public final boolean isLive()
	{
		return engine.isUpToDate() || engine.isCustomTimes();
	}
	public final void setReversed( final boolean enabled )
	{
		engine.setReversed( enabled );
	}
	public final void setMinutes( final boolean enabled, final int minutes )
	{
		engine.setMinutes( enabled, minutes );
	}
	public final boolean isTickChart()
	{
		return engine.isCustomTimes();
	}
	public final boolean isMonthly()
	{
		return engine.isMonthMode();
	}
	public final void setTickChart( final boolean enabled, final boolean widen )
	{
		engine.setCustomTimes( enabled, widen );
	}
	public final void setTickChart( final boolean enabled )
	{
		engine.setCustomTimes( enabled, true );
	}
	public final int getMinutes()
	{
		return engine.getMinutes();
	}
	public final boolean isIntraday()
	{
		return engine.isIntraday();
	}
	public final void setDrawMode( final int type )
	{
		// Auto-scroll is turned on for every mode except annotation; updateCursor then sets the
		// cursor again from its own list of codes.
		drawItem = type;
		engine.setMode( drawItem );
		if ( drawItem != ChartCanvas.HANDLE_CHARTANNOTATION )
		{
			engine.setAutoScroll( true );
		}
		switch( type )
		{
			case ChartCanvas.HANDLE_UP_ARROW :
			case ChartCanvas.HANDLE_DOWN_ARROW :
			case ChartCanvas.HANDLE_CHARTANNOTATION :
				setCursor( Cursor.getPredefinedCursor( Cursor.CROSSHAIR_CURSOR ) );
			break;
		}
		updateCursor();
		repaintWith( false );
	}
	public final void onPress( final MouseEvent mouseEvent )
	{
		int x = mouseEvent.getX();
		int y = mouseEvent.getY();
		// Mode 73 ignores presses.
		if ( drawItem == 73 )
		{
			return;
		}

		// With no tool or mode 4, a press on an existing item switches to mode 6, stops the timer
		// and auto-scroll, and does a full refresh. A press elsewhere goes to the engine with a
		// light repaint and returns before the timer is touched.
		if ( ( drawItem == -1 ) || ( drawItem == 4 ) )
		{
			if ( engine.hasItemAt( x, y ) )
			{
				needsRepaint = true;
				drawItem = 6;
				engine.setMode( drawItem );
				engine.handlePress( x, y );
				engine.setAutoScroll( false );
				repaintTimer.active = false;
				refreshChart();
				return;
			}
			else
			{
				engine.setMode( drawItem );
				engine.handlePress( x, y );
				repaintWith( true );
				return;
			}
		}
		else
		{
			// Mode 70 shows the move cursor; other tools go to the engine, with a repaint only
			// when handlePress reports a change.
			if ( drawItem == 70 )
			{
				setCursor( Cursor.getPredefinedCursor( Cursor.MOVE_CURSOR ) );
			}
			else
			{
				needsRepaint = true;
			}
			engine.setMode( drawItem );
			if ( engine.handlePress( x, y ) )
			{
				repaintWith( true );
			}
		}
		// The timer stays off until onRelease, so it cannot repaint while a drag is in progress.
		engine.setAutoScroll( false );
		repaintTimer.active = false;
	}
	public final void onDrag( final MouseEvent mouseEvent )
	{
		switch( drawItem )
		{			  
			// Modes -1, 5 and 73 ignore drags. Listed tools get a full refresh while the engine
			// shows a preview and a light repaint otherwise. Unknown codes print a stack trace and
			// throw nothing.
			case -1:
				return;
			case 0 :
			case 1 :
			case 2 :
			case 3 :
			case 4 :
			case 6 :
			case 7 :
			case 8 :
			case 9 :
			case 10 :
			case 11 :
			case 12 :
			case 13 :
			case 14 :
			case 16 :
			case 17 :
			case 18 :
			case 19 :
			case 20 :
			case 21 :
			case 22 :
			case 23 :
			case 24 :
			case 26 :
			case 27 :
			case 28 :
			case 29 :
			case 30 :
			case 31 :
			case 76 :
			{
				if ( engine.handleDrag(	mouseEvent.getX(), mouseEvent.getY() ) )
				{
					if ( engine.hasPreview() )
					{
						refreshChart();
						return;
					}
					repaintWith( true );
					return;
				}
			}
			break;
			case 5:
				return;
			case 70:
			{
				if ( engine.handleDrag(	mouseEvent.getX(), mouseEvent.getY() ) )
				{
					refreshChart();
				}
				return;
			}
			case 73:
				return;
			default :
				(new Throwable( "JCCWDI:: unknown drawn item : " + drawItem )).printStackTrace();
			break;
		}
	}
	public final void onRelease( final MouseEvent mouseEvent )
	{
		// For every mode except annotation, the timer is re-enabled and direct repaints are
		// suppressed, so the next repaint waits for the pointer to rest.
		if ( drawItem != ChartCanvas.HANDLE_CHARTANNOTATION )
		{
			repaintTimer.active = true;
			engine.setSuppressRepaint( true );
		}
		switch( drawItem )
		{
			case -1 :
			case 5 :
			case 73 :
				break;
			case 0 :
			case 1 :
			case 2 :
			case 3 :
			case 4 :
			case 6 :
			case 7 :
			case 8 :
			case 9 :
			case 10 :
			case 11 :
			case 12 :
			case 13 :
			case 14 :
			case 16 :
			case 17 :
			case 18 :
			case 19 :
			case 20 :
			case 21 :
			case 22 :
			case 23 :
			case 24 :
			case 26 :
			case 27 :
			case 28 :
			case 29 :
			case 30 :
			case 31 :
			case 70 :
			case 76 :
			{
			  if ( drawItem == 70 )
			  {
				setCursor( Cursor.getPredefinedCursor( Cursor.MOVE_CURSOR ) );
			  }
			          
				if (  engine.handleRelease(	mouseEvent.getX(), mouseEvent.getY() ) )
				{
					refreshChart();
				}
			}
			break;
			default :
				(new Throwable( "JCCWDI:: unknown drawn item" )).printStackTrace();
			break;
		}
		// A press on an item in mode -1 leaves drawItem at 4 after this release, not -1, so the
		// next press again starts with a hit test.
		if ( drawItem == 6 )
		{
			drawItem = 4;
		}
	}
	private Cursor lastCursor = Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR );
	private void updateCursor()
	{
		switch( drawItem )
		{
			/** Инструменты рисования */
			case 0 :
			case 1 :
			case 2 :
			case 3 :
			case 7 :
			case 8 :
			case 9 :
			case 10 :
			case 11 :
			case 12 :
			case 14 :
			case 16 :
			case 17 :
			case 18 :
			case 19 :
			case 20 :
			case 23 :
			case 24 :
			case 26 :
			case 27 :
			case 28 :
			{
				setCursor( Cursor.getPredefinedCursor( Cursor.CROSSHAIR_CURSOR ) );
				// lastCursor is kept in step so that onHover can skip a setCursor when nothing
				// changed.
				lastCursor = Cursor.getPredefinedCursor( Cursor.CROSSHAIR_CURSOR );
			}
			break;
			default :
				lastCursor = Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR );
				setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
		}
	}
	public final Annotation getBarInfo()
	{
		return engine.getSelectedItem();
	}
	public final Annotation getInfoAtPoint( int x, int y )
	{
		return engine.itemAt( x, y );
	}
	public final void startDrawing()
	{
		engine.setHighlighted( true );
		updateSelectionMode();
		repaintTimer.active = true;
	}
	public final void stopDrawing()
	{
		engine.setHighlighted( false );
		repaintTimer.active = false;
		engine.setAutoScroll( false );
		repaintWith( false );
	}
	private void updateSelectionMode()
	{
		// Auto-scroll is on only in mode 73.
		engine.setAutoScroll( drawItem == 73);
	}
	public final void onHover( final MouseEvent mouseEvent )
	{
		engine.handleMove( mouseEvent.getX(), mouseEvent.getY() );
		// The move time lets RedrawTimer wait until the pointer has been still for 500 ms.
		repaintTimer.lastMoveTime = System.currentTimeMillis();
		engine.setSuppressRepaint( true );
		engine.addTimeMarkerAt( mouseEvent.getX() );
		updateSelectionMode();
		repaintWith( false );
		switch ( drawItem )
		{
			// The empty blocks fall through, so up-arrow, down-arrow and annotation modes all move
			// the item a second time, repaint and return without touching the cursor.
			case ChartCanvas.HANDLE_UP_ARROW : {}
			case ChartCanvas.HANDLE_DOWN_ARROW : {}
			case ChartCanvas.HANDLE_CHARTANNOTATION : {
				engine.handleMove( mouseEvent.getX(), mouseEvent.getY() );
				repaintWith( false );
				return;
			}
			default : 
		}
		int y = mouseEvent.getY();
		Cursor nextCursor = null;
		switch( drawItem )
		{
			case 5:
				if ( engine.hasItemAt( mouseEvent.getX(), mouseEvent.getY() ) )
				{
					nextCursor = Cursor.getPredefinedCursor( Cursor.CROSSHAIR_CURSOR );
				}
				break;
			case ChartCanvas.HANDLE_ZOOM_BOX:
				nextCursor = Cursor.getPredefinedCursor( Cursor.TEXT_CURSOR );
				break;
			case 70:
				nextCursor = Cursor.getPredefinedCursor( Cursor.MOVE_CURSOR );
				break;
			default:
				nextCursor = engine.cursorFor(  mouseEvent.getX(), y );
				break;
		}
		
		repaintWith( false );

		// Compared by identity; getPredefinedCursor returns shared instances, so repeated
		// identical cursors are skipped.
		if ( nextCursor == lastCursor )
		{
			return;
		}

		if ( nextCursor == null )
		{
			// When the engine suggests no cursor, the current tool's cursor from updateCursor is
			// used.
			updateCursor();
		}
		else
		{
			setCursor( nextCursor );
			lastCursor = nextCursor;
		}
	}

	public final void setColor( final Color color )
	{
		engine.setHighlightColor( color );
	}
	public final void forceRedraw()
	{
		needsRepaint = true;
		engine.relayout();
		repaintWith( true );
	}
	public final void zoomIn()
	{
		engine.zoomIn();
	}
	public final void zoomOut()
	{
		engine.zoomOut();
	}
}
