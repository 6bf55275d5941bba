/*
 * Forwards any action event to the applet's refresh method; the event itself is ignored.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshListener implements ActionListener {

	private ChartApplet applet;

	RefreshListener(ChartApplet applet) {
		this.applet = applet;
	}

	public final void actionPerformed(ActionEvent e) {
		applet.refresh();
	}
}
