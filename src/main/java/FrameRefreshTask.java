final class FrameRefreshTask implements Runnable {
    /**
     * applet.
     */
    private ChartApplet applet;

    /**
     * Class constructor.
     *
     * @param applet chart applet
     */
    FrameRefreshTask(final ChartApplet applet) {
        this.applet = applet;
    }

    /**
     * Run this task.
     */
    public final void run() {
        // Calls refreshCharts without the ready check the action listeners make.
        applet.refreshCharts();
    }
}
