import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Adds an indicator panel below the price chart of every chart, or takes it
 * away, as its check box is switched.
 */
final class StudyPanelListener implements ItemListener {

    private ChartApplet applet;
    private int study;

    StudyPanelListener(ChartApplet applet, int study) {
        this.applet = applet;
        this.study = study;
    }

    public final void itemStateChanged(ItemEvent e) {
        for (int i = 0; i < 4; i++) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                applet.chartPanels[i].addIndicator(applet.studyPanels[i][study]);
            } else {
                applet.chartPanels[i].removeIndicator(applet.studyPanels[i][study]);
            }
        }
    }
}
