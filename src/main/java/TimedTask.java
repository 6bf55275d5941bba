/**
 * A task that the TaskRunner thread runs periodically once registered.
 */
public abstract class TimedTask {
    long
        /**
         * Time of the first run; 0 if not run yet.
         */
        lastRun = 0L;

    /**
     * The runner raises this before run and resets it to 0 afterwards.
     */
    int runDepth = 0;

    private int reserved = 0;

    public final boolean registered;

    /**
     * Time of the next run. -999 skips the task, other negative values unregister it.
     */
    long nextRun;

    /**
     * Registers the task with the TaskRegistry as active.
     * @param registerNow not used.
     */
    public TimedTask(boolean registerNow) {
        // Every task is registered as active and held strongly, whatever the argument. A nextRun
        // of 0 makes it due on the runner's next pass.
        this.registered = true;
        TaskRegistry.register(this);
    }

    public abstract void
    run(long now);
}
