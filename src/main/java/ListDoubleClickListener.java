/*
 * On a non-right-button double-click in the search list, opens the chart named by the selected
 * list entry.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * ListDoubleClickListener: Allows double-clicks to open charts.
 *
 */
final class ListDoubleClickListener extends MouseAdapter {
    /**
     * applet.
     */
    private ChartApplet applet;

    /**
     * Class constructor.
     *
     * @param applet chart applet
     */
    ListDoubleClickListener(final ChartApplet applet) {
        super();
        this.applet = applet;
    }

    /**
     * mouseClicked.
     *
     * @param mouseEvent mouse event
     */
    @Override
    public final void mouseClicked(final MouseEvent mouseEvent) {
        if (SwingUtilities.isRightMouseButton(mouseEvent)) {
            return;
        }

        // Each click event with a count of 2 or more opens again, so a triple click opens the
        // chart twice.
        if (mouseEvent.getClickCount() >= 2) {
            int selection;

            // getSelectedIndex returns -1 with no selection, so nothing opens. The cast requires
            // the model to hold Strings, or a ClassCastException follows.
            if ((selection = applet.searchList.getSelectedIndex()) >= 0) {
                applet.openChart((String) applet.searchListModel.getElementAt(selection));
            }
        }
    }
}
