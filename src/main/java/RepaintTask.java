final class RepaintTask implements Runnable {
    /**
     * Owner whose applet is repainted.
     */
    private ChartTypeListener owner;

    /**
     * Class constructor.
     *
     * @param owner owner whose applet is repainted
     */
    RepaintTask(final ChartTypeListener owner) {
        this.owner = owner;
    }

    /**
     * Executes the runnable action (repaints the owner's applet).
     */
    public final void run() {
        // owner.applet is read when the task runs, so it must be set by then.
        owner.applet.repaint();
    }
}
