import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FifteenMinuteBarsListener implements ItemListener {
    /**
     * applet.
     */
    private ChartApplet applet;

    /**
     * Class constructor.
     *
     * @param applet chart applet
     */
    FifteenMinuteBarsListener(final ChartApplet applet) {
        this.applet = applet;
    }

    /**
     * Fired when the fifteen-minute option is toggled.
     *
     * @param e event
     */
    public final void itemStateChanged(final ItemEvent e) {
        for (int i = 0; i < 4; i++) {
            applet.chartPanels[i].setMinutes(applet.fifteenMinuteToggle.isSelected(), applet.fifteenMinutePeriod);
            applet.chartPanels[i].repaint();
        }
    }
}
