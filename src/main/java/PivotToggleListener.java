/*
 * Attaches or detaches the applet's pivot indicator as the pivot source of the main chart in each
 * of the first four panels, then repaints.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class PivotToggleListener implements ItemListener {
    /**
     * applet.
     */
    private ChartApplet applet;

    PivotToggleListener(final ChartApplet applet) {
        this.applet = applet;
    }

    /**
     * Fired when the series selector is toggled.
     *
     * @param e event
     */
    public final void itemStateChanged(final ItemEvent e) {
        for (int i = 0; i < 4; i++) {
            // The checkbox is read again for each panel. When it is selected, every panel shares
            // the one pivotIndicator object; when it is clear, the source is set to null.
            if (applet.pivotBox.isSelected()) {
                applet.chartPanels[i].getMainChart().setPivotSource(applet.pivotIndicator);
            } else {
                applet.chartPanels[i].getMainChart().setPivotSource(null);
            }

            applet.chartPanels[i].repaint();
        }
    }
}
