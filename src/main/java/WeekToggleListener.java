import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Switches the charts to weekly bars, or back to daily bars.
 */
final class WeekToggleListener implements ItemListener {
	WeekToggleListener( ChartApplet applet ) {
		this.applet = applet;
	}

	public final void itemStateChanged( ItemEvent itemevent ) {
		applet.setViewVisible( applet.weekToggle.isSelected(), applet.weekView );
	}

	private ChartApplet applet;
}
