/*
 * Runs forever, polling the TaskRegistry's weakly held tasks. Each task whose nextRun has passed
 * is run and then rescheduled 800 ms after that pass's time. Entries whose task has been
 * collected, or whose nextRun is negative but not -999, are removed. If any task ran during a
 * pass, another pass starts at once; otherwise the thread sleeps 400 ms.
 */
import java.lang.ref.WeakReference;

/**
 * The thread that runs the registered tasks.
 * A WeakReference is used for the added objects. We run over
 * the list and weed out the nulls.
 */
final class TaskRunner extends Thread {

    TaskRunner(String name) {
        super(name);
    }

    @Override
    public final void
    run() {

        int j, k;
        long now, earliest;
        Throwable t;
        TimedTask task;
        WeakReference weakRef;
        for (;;) {
            try {
                earliest = now = System.currentTimeMillis();
                while (earliest <= now) {
                    // The list is walked from the end so that removing entry j does not shift
                    // entries not yet visited.
                    for (k = 0, j = TaskRegistry.tasks.size() - 1; j >= 0; j--) {
                        weakRef = (WeakReference)TaskRegistry.tasks.get(j);
                        task = (TimedTask)weakRef.get();
                        if (task == null) {
                            TaskRegistry.tasks.remove(j); // weeding
                            continue;
                        }
                        // -999 keeps the task registered but not run.
                        if (task.nextRun == -999) continue;
                        if (task.nextRun < 0) {
                            TaskRegistry.tasks.remove(j); // weeding
                            continue;
                        }
                        // A default nextRun of 0 makes a new task due on its first pass.
                        if (task.nextRun < now) {
                            try {
                                try {
                                    // lastRun is set once, at the first run, and never updated
                                    // afterwards.
                                    if (task.lastRun == 0L) task.lastRun = now;
                                    task.runDepth++;
                                    task.run(now);
                                }
                                finally {
                                    if (task.runDepth > 0) task.runDepth = 0;
                                }
                            }
                            catch (Throwable _t) {
                                t = _t;
                                t.printStackTrace();
                            }
                            // This runs even when run threw, and it overwrites any nextRun set
                            // inside run: a pass at 10000 gives 10800.
                            task.nextRun = now + 800L;
                            k++;
                        }
                        if (task.nextRun > 0) {
                            if (earliest == 0 || earliest > task.nextRun) earliest = task.nextRun;
                        }
                        continue;
                    }
                    // earliest starts at now and only decreases, so the loop ends only here, when
                    // a pass ran no task.
                    if (k == 0) break;
                    // There is more work to be done, still without any delay.
                    now = System.currentTimeMillis();
                }
                try {
                    // With 800 ms rescheduling and 400 ms sleeps, a task runs roughly every 800 to
                    // 1200 ms.
                    Thread.sleep(400L);
                }
                catch (Exception e) {}
            }
            catch (Throwable _t) {
                // Errors outside a task's run are printed, and the thread keeps looping.
                t = _t;
                t.printStackTrace();
            }
        }
    }

}
