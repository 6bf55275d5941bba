import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class PanelToggleListener implements ItemListener {
	PanelToggleListener( ChartApplet applet ) {
		this.applet = applet;
	}

	public final void itemStateChanged( ItemEvent itemevent ) {
		applet.setViewVisible( applet.panelToggle.isSelected(), applet.panelView );
	}

	private ChartApplet applet;
}
