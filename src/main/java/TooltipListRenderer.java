/*
 * Renders list cells as the default renderer does. For each cell it renders, it sets the whole
 * list's tooltip to the value's label when the value implements Labeled, and clears it otherwise.
 */
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;

public final class TooltipListRenderer extends DefaultListCellRenderer {
	@Override
	public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
		JComponent c = (JComponent)super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
		String tooltip = null;
		if(value instanceof Labeled) {
			Labeled labeled = (Labeled)value;
			tooltip = labeled.getLabel();
		}

		// The tooltip belongs to the list, not the cell, so it reflects whichever cell was
		// rendered last.
		list.setToolTipText(tooltip);
		list.repaint();
		return c;
	}
}
