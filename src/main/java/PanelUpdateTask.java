/**
 * Runnable that rebuilds the chart of one panel, chosen by its index in the applet's chartPanels,
 * and then repaints it at once.
 */
public final class PanelUpdateTask implements Runnable {
    private int index;
    private ChartRefresher refresher;

    public PanelUpdateTask(ChartRefresher refresher, int index) {
        this.refresher = refresher;
        this.index = index;
    }

    public final void run() {
        this.refresher.applet.chartPanels[this.index].refreshChart();
        this.refresher.applet.chartPanels[this.index].repaintNow();
    }
}
