/*
 * On an item change outside loading, raises the static refreshPending flag and, unless an update
 * is running, redraws the display.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class DisplayToggleListener implements ItemListener {
    /**
     * applet.
     */
    private ChartApplet applet;

    /**
     * Class constructor.
     *
     * @param applet chart applet
     */
    DisplayToggleListener(final ChartApplet applet) {
        this.applet = applet;
    }

    /**
     * itemStateChanged.
     *
     * @param e event
     */
    public final void itemStateChanged(final ItemEvent e) {
        // Changes during loading leave the flag untouched.
        if (!applet.loading) {
            ChartApplet.refreshPending = true;

            // While an update runs, only the flag is raised.
            if (!applet.updating) {
                applet.updateDisplay();
            }
        }
    }
}
