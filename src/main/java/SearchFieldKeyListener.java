/*
 * Drives the search field by keyboard: suggestions are rebuilt after every released key, and
 * pressed keys handle navigation, submit and clear.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class SearchFieldKeyListener extends KeyAdapter {
    private ChartApplet applet;

    SearchFieldKeyListener(final ChartApplet applet) {
        super();
        this.applet = applet;
    }

    @Override
    public final void keyReleased(final KeyEvent e) {
        // Runs for every key, including the keys handled in keyPressed.
        applet.updateSuggestions();
    }

    @Override
    public final void keyPressed(final KeyEvent e) {
        switch (e.getKeyCode()) {
        case KeyEvent.VK_PAGE_DOWN:
        case KeyEvent.VK_RIGHT:
        case KeyEvent.VK_DOWN:

            applet.searchList.requestFocus();

            // Index 1 is picked, not 0; with a single entry, focus moves but nothing is selected.
            if (applet.searchListModel.getSize() > 1) {
                applet.searchList.setSelectedIndex(1);
            }

            return;

        case KeyEvent.VK_ENTER:
            applet.submitSearch();

            break;

        // The key release that follows rebuilds suggestions for the now empty field.
        case KeyEvent.VK_ESCAPE:

            //esc
            applet.searchField.setText("");

            return;
        }
    }
}
