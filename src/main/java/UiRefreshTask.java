/**
 * On the Swing thread, refreshes the search list's look and lays out the search panel again.
 * running stays true meanwhile, and SearchTask checks it before invoking another refresh.
 * Exceptions from updateUI are ignored.
 */
final class UiRefreshTask implements Runnable {
    boolean running;
    private ChartApplet applet;

    UiRefreshTask(ChartApplet applet) {
        this.applet = applet;
        this.running = false;
    }

    public final void run() {
        this.running = true;

        try {
            this.applet.searchList.updateUI();
        } catch (Exception e) {
        }

        this.applet.searchPanel.doLayout();
        this.running = false;
    }
}
