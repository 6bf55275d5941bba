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
        int ch = e.getKeyCode();

        switch (ch) {
        case 10:
            applet.submitSearch();

            break;

        case 27:
            //esc

            if (applet.focusState == 1) {
                applet.searchField.setText("");
                applet.searchField.requestFocus();
            }

            applet.hideSuggestions();

            break;
        }
    }
}
