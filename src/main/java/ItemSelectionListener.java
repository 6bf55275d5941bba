import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ItemSelectionListener implements ItemListener {
	ItemSelectionListener( ChartApplet applet ) {
		this.applet = applet;
	}

	public final void itemStateChanged( ItemEvent itemevent ) {
		applet.itemChanging = true;

		try {
			if ( itemevent.getStateChange() == 1 ) {
				String s = (String)itemevent.getItem();
				applet.selectItem( s );
			}
		} finally {
			applet.itemChanging = false;
		}
	}

	private ChartApplet applet;
}
