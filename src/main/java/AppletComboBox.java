/*
 * Routes selection changes into the applet's shared market model rather than the combo's own
 * model. Setting an index also calls the stored listener with a null event; setting an item does
 * not.
 */
import java.awt.Graphics;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class AppletComboBox extends JComboBox {
    private ActionListener listener;
    private ChartApplet applet;

    AppletComboBox(final ChartApplet applet, final ActionListener listener) {
        super();
        this.applet = applet;
        this.listener = listener;
    }

    @Override
    public final void setSelectedItem(final Object o) {
        // The combo's own selection is left untouched, so the market model alone holds the
        // selected market.
        applet.marketModel.setSelectedItem(o);
    }

    @Override
    public final void setSelectedIndex(final int selectedIndex) {
        applet.marketModel.selectAt(selectedIndex);
        // The event passed is null, so the listener must not read it.
        listener.actionPerformed(null);
    }

    @Override
    public final void paintComponent(final Graphics g) {
        super.paintComponent(g);
    }
}
