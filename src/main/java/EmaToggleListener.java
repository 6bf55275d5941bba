import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class EmaToggleListener
	implements ItemListener {
	EmaToggleListener( ChartApplet applet ) {
		this.applet = applet;
	}

	public final void itemStateChanged( ItemEvent itemevent ) {
		for ( int canvas_index = 0; canvas_index < 4; canvas_index++ ) {
			applet.chartPanels[ canvas_index ].getMainChart().setIndicatorSelected( applet.emaStudy, applet.emaBox.isSelected() );
			applet.chartPanels[ canvas_index ].repaint();
		}

	}

	private ChartApplet applet;
}
