import java.lang.ref.WeakReference;
import java.util.Vector;

/**
 * Keeps the registered TimedTasks and starts the thread that runs them.
 */
public final
class TaskRegistry {

    /**
     * All registered tasks, weakly referenced.
     */
    static final Vector tasks = new Vector();

    /**
     * Tasks registered as active, held strongly.
     */
    private static Vector
    activeTasks = new Vector();

    /**
     * Created and started when the class is first used. As a daemon it does not keep the JVM
     * alive.
     */
    private static Thread
    worker = new TaskRunner("alert-controller");

    static {
        worker.setDaemon(true);
        worker.start();
    }

    private TaskRegistry() {
    }

    /**
     * Adds a task; active ones are also held strongly.
     */
    static void
    register(TimedTask task) {
        tasks.add(new WeakReference(task));
        // The strong reference keeps active tasks from being collected, which the weak list alone
        // would allow.
        if (task.registered) activeTasks.add(task);
    }

}
