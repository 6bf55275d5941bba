/*
 * Shows a per-component tooltip after the pointer rests. The mouse listener methods record which
 * component is hovered, the pointer position and the times of the last move and exit. execute, run
 * on the scheduler, polls this state and shows or delays the tip by storing its next run time. A
 * tip appears once the pointer has been still for 1300 ms. It also appears at once if a visible
 * tip was left less than 1300 ms earlier.
 */
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;

final class HoverTooltipHandler extends TaskCallback
implements MouseListener, MouseMotionListener
{
	private long lastMoveTime = 0L;
	private boolean hovering = false;
	private long exitTime = 0L;
	private boolean tipVisible = false;
	private Hashtable tipTexts = new Hashtable();
	private Component hoverComponent = null;
	private int mouseX;
	private int mouseY;
	private ChartApplet applet;
	public HoverTooltipHandler( ChartApplet applet, CallbackScheduler scheduler )
	{
		super( scheduler );
		this.applet = applet;
	}
	public final void setTip( Component c, String tipText )
	{
		// The text is looked up by the hovered component; components without a text get no tip.
		tipTexts.put( c, tipText );
	}

	public void mouseEntered( MouseEvent m )
	{
		hoverComponent = m.getComponent();
		mouseX = m.getX();
		mouseY = m.getY();
		hovering = true;
	}

	public void mouseExited( MouseEvent m )
	{
		hovering = false;
		if ( tipVisible )
		{
			// The exit time is recorded only when a tip was showing, so the quick re-show in
			// execute follows only a visible tip.
			exitTime = System.currentTimeMillis();
			hideTip();
		}
	}

	public void mouseDragged( MouseEvent m )
	{
	}

	public void mouseMoved( MouseEvent m )
	{
		mouseX = m.getX();
		mouseY = m.getY();
		lastMoveTime = System.currentTimeMillis();
	}

	public void mouseClicked( MouseEvent m )
	{
	}

	public void mousePressed( MouseEvent m )
	{
	}

	public void mouseReleased( MouseEvent m )
	{
	}
	public void showTip( String tipText, Component c )
	{
		if ( tipText != null )
		{
			Point p = applet.getLocationOf( c );
			// The tip is placed 4 px right of and 22 px below the pointer, then clamped. For
			// example, with appletWidth 600 and a tip 150 wide at x 500, x becomes 449.
			p.y += 22 + mouseY;
			p.x += mouseX + 4;
			MessagePanel tip = applet.tooltip;
			tip.setText( tipText );
			if ( ( p.x + tip.getSize().width ) >= applet.appletWidth )
			{
				p.x = applet.appletWidth - tip.getSize().width - 1;
			}
			if ( ( p.y + tip.getSize().height ) >= applet.appletHeight )
			{
				p.y = applet.appletHeight - tip.getSize().height - 1;
			}
			tip.setLocation( p );
			tip.setVisible( true );
			tipVisible = true;
		}
	}
	public synchronized void hideTip()
	{
		applet.tooltip.setVisible( false );
		tipVisible = false;
	}
	@Override
	public void finish( long t )
	{
	}
	@Override
	public void execute( long t )
	{
		try
		{
			long repeat = 1300L;
			// When not hovering, the next check is in 1300 ms. When the pointer moved 300 ms ago
			// and there was no recent exit, the next check is in 1000 ms. Otherwise the tip is
			// shown and refreshed every 500 ms.
			if ( hovering )
			{
				long sinceMove = t - lastMoveTime;
				long sinceExit = t - exitTime;
				if ( ( sinceMove < 1300 ) && ( sinceExit >= 1300 ) )
				{
					repeat = 1300 - sinceMove;
				}
				else
				{
					showTip( ( String )tipTexts.get( hoverComponent ), hoverComponent );
					repeat = 500L;
				}
			}
			nextRunTime = t + repeat;
		}
		catch ( Exception e )
		{
		}
	}
}
