import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class OptionToggleListener2
	implements ItemListener {
	OptionToggleListener2( ChartApplet applet ) {
		this.applet = applet;
	}

	public final void itemStateChanged( ItemEvent itemevent ) {
		applet.setViewVisible( applet.optionToggle.isSelected(), applet.optionView );
	}

	private ChartApplet applet;
}
