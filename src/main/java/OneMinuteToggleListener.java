import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class OneMinuteToggleListener implements ItemListener {
	OneMinuteToggleListener( ChartApplet applet ) {
		this.applet = applet;
	}

	public final void itemStateChanged( ItemEvent itemevent ) {
		applet.switchPeriod( applet.oneMinuteToggle.isSelected(), applet.oneMinutePeriod );
	}

	private ChartApplet applet;
}
