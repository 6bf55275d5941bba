import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class LabelToggleListener implements ItemListener {
	LabelToggleListener( ChartApplet applet ) {
		this.applet = applet;
	}

	public final void itemStateChanged( ItemEvent itemevent ) {
		applet.setViewVisible( applet.labelToggle.isSelected(), applet.labelView );
	}

	private ChartApplet applet;
}
