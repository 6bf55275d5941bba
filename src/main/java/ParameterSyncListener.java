/*
 * Copies the applet's current chartItem settings back into its form controls when an action fires;
 * nothing happens while chartItem is null.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

final class ParameterSyncListener implements ActionListener {

	private ChartApplet applet;

	ParameterSyncListener(ChartApplet applet) {
		this.applet = applet;
	}

	public final void actionPerformed(ActionEvent e) {
		
		if(applet.chartItem == null)
			return;
		
		int i;
		JTextField textFields[] = applet.textFields;
		JCheckBox checkBoxes[] = applet.checkBoxes;
		int count = applet.chartItem.getCount();

		// Entry i goes to checkBoxes[i] or textFields[i], so both arrays must align with the
		// entries and hold at least getCount() slots.
		for (i = 0; i < count; i++) {
			Setting setting = applet.chartItem.getEntry(i);
			if (setting.isBooleanType()) {
				checkBoxes[i].setSelected(setting.getBooleanValue());
			} else {
				textFields[i].setText(setting.getValueString());
			}
		}
	}
}
