/*
 * On any item change, copies emaBox's selected state onto emaStudy in the main chart of chart
 * panels 0 to 3 and repaints each.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class EmaToggleListener
	implements ItemListener {
	EmaToggleListener( ChartApplet applet ) {
		this.applet = applet;
	}

	public final void itemStateChanged( ItemEvent itemevent ) {
		for ( int i = 0; i < 4; i++ ) {
			applet.chartPanels[ i ].getMainChart().setIndicatorSelected( applet.emaStudy, applet.emaBox.isSelected() );
			applet.chartPanels[ i ].repaint();
		}

	}

	private ChartApplet applet;
}
