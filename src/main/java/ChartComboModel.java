import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

/**
 * Combo-box model that reads its items live from the applet's symbol history and keeps only the
 * selected item locally.
 */
final class ChartComboModel implements ComboBoxModel {
    private String selectedItem;
    private ChartApplet applet;

    ChartComboModel(ChartApplet applet) {
        this.applet = applet;
        this.selectedItem = null;
    }

    public final int getSize() {
        return this.applet.symbolHistory.items.size();
    }

    public final Object getElementAt(int index) {
        return this.applet.symbolHistory.getElementAt(index);
    }

    /**
     * Listeners are discarded, so the combo box is never notified of history changes and sees
     * items only when it queries size and elements again.
     */
    public final void addListDataListener(ListDataListener listener) {
    }

    public final void removeListDataListener(ListDataListener listener) {
    }

    public final void setSelectedItem(Object object) {
        // The cast accepts null or a String; any other object throws ClassCastException.
        this.selectedItem = (String) object;
    }

    public final Object getSelectedItem() {
        return this.selectedItem;
    }
}
