import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// Passes the checkbox state to the chart applet whenever it changes.
final class MonthlyToggleListener2
  implements ItemListener
{
  private ChartApplet chart;

  MonthlyToggleListener2(ChartApplet chart)
  {
    this.chart = chart;
  }

  public final void itemStateChanged(ItemEvent event)
  {
    chart.switchPeriod(chart.monthlyToggle.isSelected(), chart.monthlyPeriod);
  }

}
