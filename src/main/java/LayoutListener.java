/*
 * Passes the chosen item to selectLayout as a layout name, on selection only; itemChanging stays
 * true during the call and is reset even if selectLayout throws.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class LayoutListener implements ItemListener {
	LayoutListener( ChartApplet applet ) {
		this.applet = applet;
	}

	public final void itemStateChanged( ItemEvent itemevent ) {
		applet.itemChanging = true;

		try {
			if ( itemevent.getStateChange() == ItemEvent.SELECTED ) {
				applet.selectLayout( (String)itemevent.getItem() );
			}
		} finally {
			applet.itemChanging = false;
		}
	}

	private ChartApplet applet;
}
