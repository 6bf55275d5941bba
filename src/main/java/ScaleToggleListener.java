import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ScaleToggleListener implements ItemListener {
	ScaleToggleListener( ChartApplet applet ) {
		this.applet = applet;
	}

	public final void itemStateChanged( ItemEvent itemevent ) {
		applet.setViewVisible( applet.scaleToggle.isSelected(), applet.scaleView );
	}

	private ChartApplet applet;
}
