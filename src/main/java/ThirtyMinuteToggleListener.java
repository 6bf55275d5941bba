import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ThirtyMinuteToggleListener implements ItemListener {
	ThirtyMinuteToggleListener( ChartApplet applet ) {
		this.applet = applet;
	}

	public final void itemStateChanged( ItemEvent itemevent ) {
		applet.switchPeriod( applet.thirtyMinuteToggle.isSelected(), applet.thirtyMinutePeriod );
	}

	private ChartApplet applet;
}
