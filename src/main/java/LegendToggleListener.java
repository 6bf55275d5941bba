import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class LegendToggleListener implements ItemListener {
	LegendToggleListener( ChartApplet applet ) {
		this.applet = applet;
	}

	public final void itemStateChanged( ItemEvent itemevent ) {
		applet.setViewVisible( applet.legendToggle.isSelected(), applet.legendView );
	}

	private ChartApplet applet;
}
