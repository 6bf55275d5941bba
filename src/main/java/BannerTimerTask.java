/**
 * Alternates the status-bar banner between two texts on each run, and sets the inherited
 * nextRunTime to 180000 ms (three minutes) after the given time.
 */
final class BannerTimerTask extends TaskCallback {
    private ChartApplet applet;

    public BannerTimerTask(ChartApplet applet, CallbackScheduler scheduler) {
        super(scheduler);
        this.applet = applet;
    }

    @Override
    public final void finish(long time) {
    }

    @Override
    public final void execute(long time) {
        try {
            this.nextRunTime = time + 180000L;
            this.applet.bannerIndex++;
            // Modulo 2 keeps the index at 0 or 1, so successive runs alternate between the two
            // texts.
            this.applet.bannerIndex = this.applet.bannerIndex % 2;
            if (this.applet.bannerIndex == 0) {
                this.applet.statusBar.setMessage(null, "Click to Visit plotview.example");
                return;
            }

            this.applet.statusBar.setMessage(null, "Click to Visit Harbor & Vale Web Site");
            return;
        } catch (Exception ex) {
            return;
        }
    }
}
