/*
 * Restores study defaults by refreshing each study in the applet's list and setting the first
 * entry of the two EMA studies to 25 and 50. Every study is then flagged as changed, and the four
 * chart panels repaint.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

final class StudyDefaultsListener implements ActionListener
{
  private ChartApplet applet;

  StudyDefaultsListener(ChartApplet applet) {
    this.applet = applet;
  }

  public final void actionPerformed(ActionEvent actionEvent) {
    Enumeration enumeration = applet.studyList.elements();
    while (enumeration.hasMoreElements()) {
      DateParser dateParser = (DateParser)enumeration.nextElement();
      ChartItem chartItem = (ChartItem)dateParser.study;
      chartItem.refresh();
      if (chartItem == applet.firstEma)
        applet.firstEma.getEntry(0).setValue("25");
      else if (chartItem == applet.secondEma)
        applet.secondEma.getEntry(0).setValue("50");
      chartItem.setChanged(true);
    }
    // The loop assumes chartPanels holds at least four panels.
    for (int i = 0; i < 4; i++) {
      applet.chartPanels[i].repaint();
    }
    if (!applet.finished)
      applet.initCharts();
  }
}
