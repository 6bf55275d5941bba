/*
 * On select and deselect alike, calls switchPeriod with monthlyToggle's current selected state and
 * monthlyPeriod.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class MonthlyToggleListener
	implements ItemListener {
	MonthlyToggleListener( ChartApplet applet ) {
		this.applet = applet;
	}

	public final void itemStateChanged( ItemEvent itemevent ) {
		applet.switchPeriod( applet.monthlyToggle.isSelected(), applet.monthlyPeriod );
	}

	private ChartApplet applet;
}
