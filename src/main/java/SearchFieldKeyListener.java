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
        applet.hideSuggestions();
    }

    @Override
    public final void keyPressed(final KeyEvent e) {
        int ch = e.getKeyCode();

        switch (ch) {
        case 34:
        case 39:
        case 40:

            applet.searchList.requestFocus();

            if (applet.searchListModel.getSize() > 1) {
                applet.searchList.setSelectedIndex(1);
            }

            return;

        case 10:
            applet.submitSearch();

            break;

        case 27:

            //esc
            applet.searchField.setText("");

            return;
        }
    }
}
