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
        int ch = e.getKeyCode();

        switch (ch) {
        case 10:
            int selection;

            if ((selection = applet.searchList.getSelectedIndex()) >= 0) {
                String symbol = (String) applet.searchListModel.getElementAt(selection);
                applet.openChart(symbol);
            }

            break;
        }
    }
}
