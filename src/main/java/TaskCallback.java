public abstract class TaskCallback {

    public CallbackScheduler scheduler;
    public long nextRunTime = 0L;
    protected boolean paused = false;

    /**
     * Adds itself to the scheduler's list at construction, so the scheduler must not be null.
     */
    public TaskCallback(CallbackScheduler scheduler) {
        this(scheduler, false);
    }

    private TaskCallback(CallbackScheduler scheduler, boolean b) {
        this.scheduler = scheduler;
        scheduler.callbacks.addElement(this);
        paused = false;
    }

    /**
     * Called by the scheduler thread when the callback is due.
     */
    public
    abstract void execute(long now);

    /**
     * Called once after the scheduler thread leaves its loop.
     */
    public abstract void finish(long now);

    public final boolean
    isNotDue(long now) {
        // The scheduler never changes nextRunTime, so execute must advance it itself. Otherwise
        // the callback runs on every pass.
        if (now < this.nextRunTime || paused) return true;
        return false;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

}
