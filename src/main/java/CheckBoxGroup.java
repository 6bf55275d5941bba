import java.util.Vector;

/**
 * Keeps indices into the applet's menu arrays, and on selection checks each box whose item id
 * equals the given id while unchecking the others.
 */
public class CheckBoxGroup {
    Vector indices;
    private ChartApplet applet;

    CheckBoxGroup(ChartApplet applet) {
        this.applet = applet;
        this.indices = new Vector();
    }

    public final void setSelected(int id) {
        int size = this.indices.size();

        for (int i = 0; i < size; ++i) {
            Integer index = (Integer) this.indices.elementAt(i);
            // Indices that have no check box yet are skipped.
            if (this.applet.menuCheckBoxes[index.intValue()] != null) {
                this.applet.menuCheckBoxes[index.intValue()].setSelected(this.applet.menuItems[index.intValue()].id == id);
            }
        }

    }

    public CheckBoxGroup() {
    }
}
