/*
 * Submits the search on a double-click with any button except the right one.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class DoubleClickSearchListener extends MouseAdapter {
    private ChartApplet applet;

    DoubleClickSearchListener(final ChartApplet applet) {
        super();
        this.applet = applet;
    }

    @Override
    public final void mouseClicked(final MouseEvent mouseEvent) {
        if (SwingUtilities.isRightMouseButton(mouseEvent)) {
            return;
        }

        // The test is ">=", so a triple click sends counts 1, 2 and 3 and submits twice.
        if (mouseEvent.getClickCount() >= 2) {
            applet.submitSearch();
        }
    }
}
