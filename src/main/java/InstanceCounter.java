/*
 * Each construction increments one shared atomic count. Class loading creates INSTANCE and then
 * five more instances, so the count reaches six.
 */
import java.util.concurrent.atomic.AtomicInteger;

public final class InstanceCounter {
    private static AtomicInteger instanceCount = new AtomicInteger();

    private InstanceCounter() {
        instanceCount.getAndIncrement();
    }

    public static final InstanceCounter INSTANCE = new InstanceCounter();

    static {
        new InstanceCounter();
        new InstanceCounter();
        new InstanceCounter();
        new InstanceCounter();
        new InstanceCounter();
        instanceCount.get();
    }
}
