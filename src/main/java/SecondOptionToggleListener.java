import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SecondOptionToggleListener implements ItemListener {
    /**
     * applet.
     */
    private ChartApplet applet;

    /**
     * Class constructor.
     *
     * @param applet chart applet
     */
    SecondOptionToggleListener(final ChartApplet applet) {
        this.applet = applet;
    }

    /**
     * itemStateChanged.
     *
     * @param e ItemEvent
     */
    public final void itemStateChanged(final ItemEvent e) {
        applet.setViewVisible(applet.optionToggle.isSelected(),
                applet.optionView);
    }
}
