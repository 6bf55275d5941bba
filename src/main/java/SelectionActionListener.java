/*
 * Selects the chart matching the chart combo's index when the applet is ready and selection is not
 * locked.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectionActionListener implements ActionListener {
    /**
     * applet.
     */
    private ChartApplet applet;

    /**
     * Class constructor.
     *
     * @param applet chart applet
     */
    SelectionActionListener(final ChartApplet applet) {
        this.applet = applet;
    }

    /**
     * actionPerformed.
     *
     * @param actionEvent action event
     */
    public final void actionPerformed(final ActionEvent actionEvent) {
        // With no selection, getSelectedIndex returns -1, and that value is passed to selectChart
        // unchanged.
        if (applet.ready && !applet.selectionLocked) {
            applet.selectChart(applet.chartCombo.getSelectedIndex());
        }
    }
}
