final class ChartPanelUpdateTask implements Runnable {
    /**
     * applet.
     */
    private ChartApplet applet;

    /**
     * Class constructor.
     *
     * @param applet chart applet.
     */
    ChartPanelUpdateTask(final ChartApplet applet) {
        this.applet = applet;
    }

    /**
     * Reloads the selected chart panel.
     */
    public final void run() {
        // selectedPanel is read when the task runs, not when it is queued, so the panel selected
        // at that moment is redrawn.
        applet.chartPanels[applet.selectedPanel].forceRedraw();
    }
}
