/*
 * Enter in the search list opens the chart for the selected entry, as a double-click does.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class ListEnterKeyListener extends KeyAdapter {
    private ChartApplet applet;

    ListEnterKeyListener(final ChartApplet applet) {
        super();
        this.applet = applet;
    }

    @Override
    public final void keyPressed(final KeyEvent e) {
        switch (e.getKeyCode()) {
        case KeyEvent.VK_ENTER:
            int selection;

            // Skipped when the index is -1, meaning nothing is selected.
            if ((selection = applet.searchList.getSelectedIndex()) >= 0) {
                applet.openChart((String) applet.searchListModel.getElementAt(selection));
            }

            break;
        }
    }
}
