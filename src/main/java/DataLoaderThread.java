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
        while (CachedSeries.getCached(applet.currentSeries.seriesId) == null) {
            try {
                CachedSeries series;

                if ((series = applet.loadSeries(applet.currentSeries.seriesId)) == null) {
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

        if (applet.chartPanels[0].getData() != null) {
            if (applet.chartPanels[0].getData() != null) {
                applet.selectChart(ChartApplet.DEFAULT_CHART_INDEX);
            }
        }

        CacheManager.flush();
    }
}
