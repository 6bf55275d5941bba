import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FiveMinuteToggleListener implements ItemListener {
	FiveMinuteToggleListener( ChartApplet applet ) {
		this.applet = applet;
	}

	public final void itemStateChanged( ItemEvent itemevent ) {
		applet.switchPeriod( applet.fiveMinuteToggle.isSelected(), applet.fiveMinutePeriod );
	}

	private ChartApplet applet;
}
