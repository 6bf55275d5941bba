/*
 * Enter submits the search. Escape clears the field, when focusState is 1, and then refreshes the
 * suggestions.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class SearchKeyListener extends KeyAdapter {
    private ChartApplet applet;

    SearchKeyListener(final ChartApplet applet) {
        super();
        this.applet = applet;
    }

    @Override
    public final void keyPressed(final KeyEvent e) {
        switch (e.getKeyCode()) {
        case KeyEvent.VK_ENTER:
            applet.submitSearch();

            break;

        case KeyEvent.VK_ESCAPE:
            //esc

            if (applet.focusState == 1) {
                // focusState is set to 1 by FocusStateListener when focus is gained.
                applet.searchField.setText("");
                applet.searchField.requestFocus();
            }

            // Runs on every Escape, whether or not the field was cleared.
            applet.updateSuggestions();

            break;
        }
    }
}
