import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class OptionToggleListener implements ItemListener {
    /**
     * applet.
     */
    private ChartApplet applet;

    /**
     * Class constructor.
     *
     * @param applet chart applet
     */
    OptionToggleListener(final ChartApplet applet) {
        this.applet = applet;
    }

    /**
     * Called when an option is toggled.
     *
     * @param e event
     */
    public final void itemStateChanged(final ItemEvent e) {
        applet.setViewVisible(applet.optionToggle.isSelected(),
                applet.optionView);
    }
}
