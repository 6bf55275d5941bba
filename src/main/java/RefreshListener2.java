import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

final class RefreshListener2 implements ActionListener
{
  private ChartApplet applet;

  RefreshListener2(ChartApplet applet) {
    this.applet = applet;
  }

  public final void actionPerformed(ActionEvent actionEvent) {
    Enumeration enumeration = applet.charts.elements();
    while (enumeration.hasMoreElements()) {
      DateParser dateParser = (DateParser)enumeration.nextElement();
      ChartItem chartItem = (ChartItem)dateParser.date;
      chartItem.refresh();
      if (chartItem == applet.primaryChart)
        applet.primaryChart.getEntry(0).setValue("25");
      else if (chartItem == applet.secondaryChart)
        applet.secondaryChart.getEntry(0).setValue("50");
      chartItem.setChanged(true);
    }
    for (int i = 0; i < 4; i++) {
      applet.chartPanels[i].repaint();
    }
    if (!applet.finished)
      applet.initCharts();
  }
}
