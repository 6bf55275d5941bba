/*
 * Switches the chart period using the sixty-minute toggle state and period.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SixtyMinuteToggleListener3 implements ItemListener {
    /**
     * applet.
     */
    private ChartApplet applet;

    /**
     * Class constructor.
     *
     * @param applet chart applet
     */
    SixtyMinuteToggleListener3(final ChartApplet applet) {
        this.applet = applet;
    }

    /**
     * itemStateChanged.
     *
     * @param e ItemEvent
     */
    public final void itemStateChanged(final ItemEvent e) {
        // Runs on select and on deselect alike. This matches SixtyMinuteToggleListener2 exactly.
        applet.switchPeriod(applet.sixtyMinuteToggle.isSelected(),
                applet.sixtyMinutePeriod);
    }
}
