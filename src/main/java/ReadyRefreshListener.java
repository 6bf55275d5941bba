/*
 * Refreshes the charts on an action, but only once the applet is ready and refreshes are not
 * suppressed.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReadyRefreshListener implements ActionListener {
    /**
     * applet.
     */
    private ChartApplet applet;

    /**
     * Class constructor.
     *
     * @param applet chart applet
     */
    ReadyRefreshListener(final ChartApplet applet) {
        this.applet = applet;
    }

    /**
     * actionPerformed.
     *
     * @param e ActionEvent
     */
    public final void actionPerformed(final ActionEvent e) {
        if (applet.ready) {
            // ComboRefreshListener raises suppressRefresh before repopulating the category combo,
            // then calls refreshCharts itself.
            if (!applet.suppressRefresh) {
                applet.refreshCharts();
            }
        }
    }
}
