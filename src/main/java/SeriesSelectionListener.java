import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SeriesSelectionListener implements ItemListener {
    /**
     * applet.
     */
    private ChartApplet applet;

    SeriesSelectionListener(final ChartApplet applet) {
        this.applet = applet;
    }

    /**
     * Fired when the series selector is toggled.
     *
     * @param e event
     */
    public final void itemStateChanged(final ItemEvent e) {
        for (int i = 0; i < 4; i++) {
            if (applet.seriesSelectBox.isSelected()) {
                applet.chartPanels[i].getMainChart().setPivotSource(applet.pivotIndicator);
            } else {
                applet.chartPanels[i].getMainChart().setPivotSource(null);
            }

            applet.chartPanels[i].repaint();
        }
    }
}
