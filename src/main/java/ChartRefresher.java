import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * The <code>ChartRefresher</code> refreshes the charts of the
 * <code>ChartApplet</code> that show an instrument whose data changed.
 */
public class ChartRefresher
{
  public final ChartApplet applet;

  /**
   * Constructor for the ChartRefresher object
   *
   * @param  aplet  The applet whose charts are refreshed
   */
  public ChartRefresher(ChartApplet aplet)
  {
    applet = aplet;
  }

  public void refreshSeries(int kt, String symbolName)
  {
    long now = System.currentTimeMillis();
    boolean dirty = false;
    Vector v = new Vector();
    for (int i = 0; i < 4; i++)
    {
      PriceSeries2 one = applet.chartPanels[i].getChartState();
      if (one == null || one.instrument == null) continue;

      // all instrument will be touched instead of only one instrument
      CacheManager.getInstance().touch(one.instrument, now);
      if (!one.instrument.key.equals(symbolName))
        continue;
      if (one.instrument.type != kt) continue;
      boolean redraw = applet.chartPanels[i].hasPendingRedraw();
      if (one.hasPendingGap())
      {
        one.reload();
        if (!applet.paused)
          applet.chartPanels[i].repaint();
      } else
      {
        if (applet.chartPanels[i].isLive() || applet.chartPanels[i].hasPendingRedraw())
        {

          if (!redraw)
            redraw = !applet.chartPanels[i].isUpToDate();

          if (!applet.paused)
          {
            if (redraw || one.getSize(4) < 8)
              applet.chartPanels[i].repaint();
          }
        }
      }

      {
        SwingUtilities.invokeLater(new PanelUpdateTask(this, i));
      }

      if (applet.chartPanels[i].isLive())
      {
        boolean hadAdded = ChartApplet.updateChart(applet.chartPanels[i], false);
        if (!dirty && hadAdded)
          dirty = true;
      }

    }

    if (dirty)
    {
      CacheManager.getInstance().flush();
    }

  }

}
