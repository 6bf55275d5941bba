import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SeriesFlagListener implements ItemListener {
    /**
     * applet.
     */
    private ChartApplet applet;

    /**
     * Class constructor.
     *
     * @param applet chart applet
     */
    SeriesFlagListener(final ChartApplet applet) {
        this.applet = applet;
    }

    /**
     * Fired when the series flag option is toggled.
     *
     * @param e event
     */
    public final void itemStateChanged(final ItemEvent e) {
        for (int i = 0; i < 4; i++) {
            applet.chartPanels[i].setMinutes(applet.scaleToggle.isSelected(), applet.scaleView);
            applet.chartPanels[i].repaint();
        }
    }
}
