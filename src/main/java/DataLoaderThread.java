/**
 * Background loader that retries until a cached series exists for the applet's selected market. A
 * null result from loadSeries waits one second before the next try. An exception is printed and
 * waits five seconds before the next try. Any other result ends the loop. The market index is read
 * again on each pass. Afterward, the default chart is selected if the first panel has a chart
 * state, and the cache manager is flushed.
 */
final class DataLoaderThread extends Thread {
    /**
     * chart applet.
     */
    private ChartApplet applet;

    /**
     * Class constructor.
     *
     * @param applet chart applet
     */
    DataLoaderThread(final ChartApplet applet) {
        super();
        this.applet = applet;
    }

    /**
     * Loads series data.
     */
    @Override
    public final void run() {
        while (CachedSeries.getCachedInstance(applet.selectedMarket.index) == null) {
            try {
                if (applet.loadSeries(applet.selectedMarket.index) == null) {
                    Thread.sleep(1000L);

                    continue;
                }
            } catch (Exception e) {
                e.printStackTrace();

                try {
                    // Retry in five seconds
                    Thread.sleep(5000L);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }

                continue;
            }

            break;
        }

        if (applet.chartPanels[0].getChartState() != null) {
            applet.selectChart(ChartApplet.DEFAULT_CHART_INDEX);
        }

        CacheManager.flush();
    }
}
