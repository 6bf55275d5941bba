/*
 * Runs a polling thread over a shared list of TaskCallback objects. Each pass calls execute on
 * every callback that is neither paused nor before its nextRunTime, then sleeps for sleepTime.
 * Callbacks join the list from their own constructor, and named schedulers are cached and started
 * on first request. When running turns false the loop exits, and finish is called once on each
 * callback still in the list.
 */
import java.util.Hashtable;
import java.util.Vector;

public final class CallbackScheduler
                extends Thread {

    /**
     * Set to false to stop the thread: the current pass and sleep complete, and then every
     * callback's finish runs.
     */
    public boolean running = true;

    private long
        sleepTime = 200L;

    private static Hashtable
        namedSchedulers = null;

    private CallbackScheduler(String name, long sleepTime, boolean isDaemon) {
        this.sleepTime = sleepTime;
        setDaemon(isDaemon);
        if (name != null) super.setName(name);
    }

    /**
     * Returns the shared scheduler of that name, creating and starting it if needed.
     * @param name If null, a new scheduler is returned that is neither shared nor started.
     * @param priority not used.
     */
    public static CallbackScheduler getNamedScheduler(String name, int priority) {
        boolean daemon = true;
        long sleepTime = 100L;
        // A null name gives a private scheduler that is not cached and not started, so the caller
        // must call start itself.
        if (name == null) return new CallbackScheduler(name, sleepTime, daemon);
        if (namedSchedulers == null) namedSchedulers = new Hashtable();
        CallbackScheduler scheduler;
        if ((scheduler = (CallbackScheduler)namedSchedulers.get(name)) == null) {
            scheduler = new CallbackScheduler(name, sleepTime, daemon);
            namedSchedulers.put(name, scheduler);
            scheduler.start();
        }
        return scheduler;
    }

    public Vector callbacks = new Vector();

    @Override
    public final void
    run() {

        long now;
        TaskCallback callback;

        while (running) {
            try {
                // The size is read once per pass, so callbacks added during a pass are first seen
                // on the next one.
                for (int i = 0, l = callbacks.size(); i < l; i++) {
                    callback = (TaskCallback)callbacks.elementAt(i);
                    if (callback.paused) continue;
                    now = System.currentTimeMillis();
                    // A callback whose nextRunTime never moves forward is due on every pass, which
                    // is about every 100 ms for a named scheduler.
                    if (callback.isNotDue(now)) continue;
                    try {
                        callback.execute(now);
                    }
                    catch (Exception e) {
                        // A callback that throws stays skipped on all later passes until
                        // setPaused(false) is called.
                        callback.setPaused(true);
                        e.printStackTrace();
                    }
                }
                // Any exception, including an interrupt of this sleep, is swallowed, and the loop
                // goes on while running is true.
                sleep(sleepTime);
            }
            catch (Exception ex) {
            }
        }

        // finish
        now = System.currentTimeMillis();
        for (int i = 0, l = callbacks.size(); i < l; i++) {
            callback = (TaskCallback)callbacks.elementAt(i);
            callback.finish(now);
        }

    }

}
