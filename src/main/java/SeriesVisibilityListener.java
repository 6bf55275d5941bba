import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SeriesVisibilityListener implements ItemListener {
    /**
     * applet.
     */
    private ChartApplet applet;

    /**
     * Class constructor.
     *
     * @param applet chart applet
     */
    SeriesVisibilityListener(final ChartApplet applet) {
        this.applet = applet;
    }

    /**
     * Fired when the series visibility option is toggled.
     *
     * @param e event
     */
    public final void itemStateChanged(final ItemEvent e) {
        for (int i = 0; i < 4; i++) {
            applet.chartPanels[i].setMinutes(applet.panelToggle.isSelected(), applet.panelView);
            applet.chartPanels[i].repaint();
        }
    }
}
