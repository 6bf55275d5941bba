import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SixtyMinuteToggleListener2 implements ItemListener {
    /**
     * applet.
     */
    private ChartApplet applet;

    /**
     * Class constructor.
     *
     * @param applet chart applet
     */
    SixtyMinuteToggleListener2(final ChartApplet applet) {
        this.applet = applet;
    }

    /**
     * Called when an option is toggled.
     *
     * @param e event
     */
    public final void itemStateChanged(final ItemEvent e) {
        applet.switchPeriod(applet.sixtyMinuteToggle.isSelected(),
                applet.sixtyMinutePeriod);
    }
}
