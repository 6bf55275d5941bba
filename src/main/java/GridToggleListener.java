import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class GridToggleListener
	implements ItemListener {
	GridToggleListener( ChartApplet applet ) {
		this.applet = applet;
	}

	public final void itemStateChanged( ItemEvent itemevent ) {
		applet.setViewVisible( applet.gridToggle.isSelected(), applet.gridView );
	}

	private ChartApplet applet;
}
