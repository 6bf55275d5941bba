/*
 * When the volume checkbox changes, sets or clears the volume study as data source 2 on the main
 * chart of each of the first four chart panels, then repaints each.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class VolumeToggleListener implements ItemListener {

    private ChartApplet applet;

    VolumeToggleListener(ChartApplet chartApplet) {
        applet = chartApplet;
    }

    public final void itemStateChanged(ItemEvent e) {
        // The fixed bound 4 needs chartPanels to have at least four entries; each pass reads
        // volumeBox again, so all four panels get the same choice.
        for (int i = 0; i < 4; i++) {
            applet.chartPanels[i].getMainChart()
                    .setDataSource2(applet.volumeBox.isSelected() ? applet.volumeStudy
                            : null);
            applet.chartPanels[i].repaint();
        }
    }
}
