import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Options button: shows the option dialog with the charts' current
 * display options.
 */
final class OptionsButtonListener implements ActionListener {

    private ChartApplet applet;

    OptionsButtonListener(ChartApplet applet) {
        this.applet = applet;
    }

    public final void actionPerformed(ActionEvent e) {
        OptionDialog dialog = applet.optionDialog;
        dialog.setShowGrid(TimelineView.isShowGrid());
        dialog.setShowVolume(applet.volumeBox.isSelected());
        dialog.setShowEvents(TrackedSeries.enabled);
        dialog.setShowCursor(TimelineView.isShowOverlay());
        dialog.setLocationRelativeTo(applet);
        dialog.setVisible(true);
    }
}
