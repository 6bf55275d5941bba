/*
 * Pushes the five-minute toggle state and period to the first four chart panels, then repaints
 * each.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FiveMinuteBarsListener implements ItemListener {
    /**
     * applet.
     */
    private ChartApplet applet;

    /**
     * Class constructor.
     *
     * @param applet chart applet
     */
    FiveMinuteBarsListener(final ChartApplet applet) {
        this.applet = applet;
    }

    /**
     * ItemStateChanged.
     *
     * @param e ItemEvent
     */
    public final void itemStateChanged(final ItemEvent e) {
        // Requires chartPanels to hold at least four panels. A deselect also lands here and passes
        // false.
        for (int i = 0; i < 4; i++) {
            applet.chartPanels[i].setMinutes(applet.fiveMinuteToggle.isSelected(), applet.fiveMinutePeriod);
            applet.chartPanels[i].repaint();
        }
    }
}
