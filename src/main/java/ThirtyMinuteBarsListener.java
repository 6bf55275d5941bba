import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ThirtyMinuteBarsListener implements ItemListener {
    /**
     * applet.
     */
    private ChartApplet applet;

    /**
     * Class constructor.
     *
     * @param applet chart applet
     */
    ThirtyMinuteBarsListener(final ChartApplet applet) {
        this.applet = applet;
    }

    /**
     * Fired when the thirty-minute option is toggled.
     *
     * @param e event
     */
    public final void itemStateChanged(final ItemEvent e) {
        for (int i = 0; i < 4; i++) {
            applet.chartPanels[i].setMinutes(applet.thirtyMinuteToggle.isSelected(), applet.thirtyMinutePeriod);
            applet.chartPanels[i].repaint();
        }
    }
}
