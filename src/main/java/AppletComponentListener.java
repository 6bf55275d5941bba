import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * Component listener of the chart applet; all events are ignored.
 *
 */
final class AppletComponentListener implements ComponentListener {
    /**
     * applet.
     */
    private ChartApplet applet;

    /**
     * Class constructor.
     *
     * @param applet container applet
     */
    AppletComponentListener(final ChartApplet applet) {
        // Every handler in this class is empty, so show, hide, move and resize events have no
        // effect.
        this.applet = applet;
    }

    /**
     * componentShown.
     *
     * @param e component event
     */
    public final void componentShown(final ComponentEvent e) {
    }

    /**
     * componentResized.
     *
     * @param e event
     */
    public final void componentResized(final ComponentEvent e) {
    }

    /**
     * componentMoved.
     *
     * @param e component event
     */
    public final void componentMoved(final ComponentEvent e) {
    }

    /**
     * component hidden.
     *
     * @param e component event
     */
    public final void componentHidden(final ComponentEvent e) {
    }
}
