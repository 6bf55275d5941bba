import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SeriesLabelListener implements ItemListener {
    /**
     * applet.
     */
    private ChartApplet applet;

    /**
     * Class constructor.
     *
     * @param applet chart applet
     */
    SeriesLabelListener(final ChartApplet applet) {
        this.applet = applet;
    }

    /**
     * ItemStateChanged.
     *
     * @param e ItemEvent
     */
    public final void itemStateChanged(final ItemEvent e) {
        for (int i = 0; i < 4; i++) {
            applet.chartPanels[i].setMinutes(applet.labelToggle.isSelected(), applet.labelView);
            applet.chartPanels[i].repaint();
        }
    }
}
