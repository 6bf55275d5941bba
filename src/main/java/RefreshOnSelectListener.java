/*
 * Refreshes the charts on every action once the applet is ready.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshOnSelectListener implements ActionListener {
    /**
     * applet.
     */
    private ChartApplet applet;

    RefreshOnSelectListener(final ChartApplet applet) {
        this.applet = applet;
    }

    /**
     * action performed.
     *
     * @param e event
     */
    public final void actionPerformed(final ActionEvent e) {
        // Unlike ReadyRefreshListener, this does not check suppressRefresh.
        if (applet.ready) {
            applet.refreshCharts();
        }
    }
}
