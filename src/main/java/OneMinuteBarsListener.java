/*
 * On any item state change, copies the applet's one-minute toggle state and period into the first
 * four chart panels and repaints each one.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes toggle gestures to all chart panels.
 */
final class OneMinuteBarsListener implements ItemListener {

    private ChartApplet applet;

    OneMinuteBarsListener(ChartApplet applet) {
        this.applet = applet;
    }

    public final void
    itemStateChanged(ItemEvent e) {
        for (int i = 0; i < 4; i++) {
            applet.chartPanels[i].setMinutes(applet.oneMinuteToggle.isSelected(), applet.oneMinutePeriod);
            applet.chartPanels[i].repaint();
        }
    }

}
