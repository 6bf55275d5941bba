import javax.swing.DefaultListModel;

/**
 * List model whose contents-changed events can be muted through suppressEvents; interval-added and
 * interval-removed events still fire.
 */
final class QuietListModel extends DefaultListModel {
    boolean suppressEvents = false;

    QuietListModel(ChartApplet applet) {
    }

    @Override
    protected final void fireContentsChanged(Object obj, int index0, int index1) {
        if (this.suppressEvents) {
            return;
        }

        super.fireContentsChanged(obj, index0, index1);
    }
}
