import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FifteenMinuteToggleListener implements ItemListener {
	FifteenMinuteToggleListener( ChartApplet applet ) {
		this.applet = applet;
	}

	public final void itemStateChanged( ItemEvent itemevent ) {
		applet.switchPeriod( applet.fifteenMinuteToggle.isSelected(), applet.fifteenMinutePeriod );
	}

	private ChartApplet applet;
}
