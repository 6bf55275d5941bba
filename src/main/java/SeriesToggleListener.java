import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SeriesToggleListener implements ItemListener {

    private ChartApplet applet;

    SeriesToggleListener(ChartApplet chartApplet) {
        applet = chartApplet;
    }

    public final void itemStateChanged(ItemEvent e) {
        for (int i = 0; i < 4; i++) {
            applet.chartPanels[i].getMainChart()
                    .setDataSource2(applet.checkBox.isSelected() ? applet.selectedSource
                            : null);
            applet.chartPanels[i].repaint();
        }
    }
}
