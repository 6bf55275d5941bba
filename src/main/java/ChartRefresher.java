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
   * @param  applet  The applet whose charts are refreshed
   */
  public ChartRefresher(ChartApplet applet)
  {
    this.applet = applet;
  }

  /**
   * Scans the four chart panels. Every panel that has an instrument gets its cache entry touched,
   * and only the panels whose instrument matches both the key and the type are refreshed.
   */
  public void refreshSeries(int type, String symbolName)
  {
    long now = System.currentTimeMillis();
    boolean dirty = false;
    for (int i = 0; i < 4; i++)
    {
      PriceSeries2 series = applet.chartPanels[i].getChartState();
      if (series == null || series.instrument == null) continue;

      // all instrument will be touched instead of only one instrument
      CacheManager.getInstance().touch(series.instrument, now);
      if (!series.instrument.key.equals(symbolName))
        continue;
      if (series.instrument.type != type) continue;
      // Captured before the reload or repaint below; a panel that is not up to date also forces a
      // repaint.
      boolean redraw = applet.chartPanels[i].hasPendingRedraw();
      if (series.hasPendingGap())
      {
        series.reload();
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
            // Repaints a live panel only if it needs a redraw or its series holds fewer than 8
            // entries at level 4.
            if (redraw || series.getSize(4) < 8)
              applet.chartPanels[i].repaint();
          }
        }
      }

      // Queued on the Swing event thread for every matching panel, whether or not it was
      // repainted.
      SwingUtilities.invokeLater(new PanelUpdateTask(this, i));

      if (applet.chartPanels[i].isLive())
      {
        boolean hadAdded = ChartApplet.updateChart(applet.chartPanels[i], false);
        if (!dirty && hadAdded)
          dirty = true;
      }

    }

    // The cache is flushed at most once per call, and only if some live panel reported added data.
    if (dirty)
    {
      CacheManager.getInstance().flush();
    }

  }

}
