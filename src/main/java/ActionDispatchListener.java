/*
 * Forwards a button action to the applet's dispatchAction, passing the study's name, the button
 * and the study given at construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionDispatchListener implements ActionListener {
	ActionDispatchListener( ChartApplet applet_preset, ChartItem study_preset, EditButton button_preset ) {
		applet = applet_preset;
		study = study_preset;
		button = button_preset;
	}

	public final void actionPerformed( ActionEvent actionevent ) {
		applet.dispatchAction( study.getName(), button, study );
	}

	private ChartItem study;
	private EditButton button;
	private ChartApplet applet;
}
