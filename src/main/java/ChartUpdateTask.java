final class ChartUpdateTask implements Runnable {
    /**
     * chart applet.
     */
    private ChartApplet applet;

    /**
     * Class constructor.
     *
     * @param applet chart applet
     */
    ChartUpdateTask(final ChartApplet applet) {
        this.applet = applet;
    }

    /**
     * Run this object (reloads chart data).
     */
    public final void run() {
        // Runs reloadData on whatever thread executes this task; no ready check is made.
        applet.reloadData();
    }
}
