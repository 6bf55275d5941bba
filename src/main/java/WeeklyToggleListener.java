import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Switches the charts to weekly bars, or back to daily bars.
 */
final class WeeklyToggleListener implements ItemListener {
	WeeklyToggleListener( ChartApplet applet ) {
		this.applet = applet;
	}

	public final void itemStateChanged( ItemEvent itemevent ) {
		applet.switchPeriod( applet.weeklyToggle.isSelected(), applet.weeklyPeriod );
	}

	private ChartApplet applet;
}
