/*
 * On select and deselect alike, calls switchPeriod with sixtyMinuteToggle's current selected state
 * and sixtyMinutePeriod.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SixtyMinuteToggleListener
	implements ItemListener {
	SixtyMinuteToggleListener( ChartApplet applet ) {
		this.applet = applet;
	}

	public final void itemStateChanged( ItemEvent itemevent ) {
		applet.switchPeriod( applet.sixtyMinuteToggle.isSelected(), applet.sixtyMinutePeriod );
	}

	private ChartApplet applet;
}
