import java.util.Collections;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * The template combo's model: the names of the stored templates
 * (ChartApplet.templates), in alphabetical order. A selection tells the
 * combo to show the names anew.
 */
final class TemplateComboModel extends AbstractListModel implements ComboBoxModel {
    private String selectedItem;
    private ChartApplet applet;

    TemplateComboModel(ChartApplet applet) {
        this.applet = applet;
        this.selectedItem = null;
    }

    public final int getSize() {
        return this.applet.templates.size();
    }

    public final Object getElementAt(int index) {
        Vector names = new Vector(this.applet.templates.keySet());
        Collections.sort(names);
        return names.elementAt(index);
    }

    public final void setSelectedItem(Object object) {
        this.selectedItem = (String) object;
        fireContentsChanged(this, -1, -1);
    }

    public final Object getSelectedItem() {
        return this.selectedItem;
    }
}
