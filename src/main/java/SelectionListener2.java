import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// Passes the checkbox state to the chart applet whenever it changes.
final class SelectionListener2
  implements ItemListener
{
  private ChartApplet chart;

  SelectionListener2(ChartApplet chart)
  {
    this.chart = chart;
  }

  public final void itemStateChanged(ItemEvent event)
  {
    chart.setViewVisible(chart.gridToggle.isSelected(), chart.gridView);
  }

}
