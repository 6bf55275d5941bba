import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionDispatchListener implements ActionListener {
	ActionDispatchListener( ChartApplet applet_preset, ChartItem default_method_preset, EditButton component_preset ) {
		applet = applet_preset;
		current_canvas = default_method_preset;
		canvas_index = component_preset;
	}

	public final void actionPerformed( ActionEvent actionevent ) {
		applet.dispatchAction( current_canvas.getName(), canvas_index, current_canvas );
	}

	private ChartItem current_canvas;
	private EditButton canvas_index;
	private ChartApplet applet;
}
