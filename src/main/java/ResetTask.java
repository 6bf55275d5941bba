/**
 * Runs the applet's pending reset once; the flag is cleared in finally, so a failing reset is not
 * retried but its exception still propagates.
 */
final class ResetTask implements Runnable {
    private ChartApplet applet;

    ResetTask(ChartApplet applet) {
        this.applet = applet;
    }

    public final void run() {
        if (this.applet.resetPending) {
            try {
                this.applet.performReset();
            } finally {
                this.applet.resetPending = false;
            }

            return;
        }
    }
}
