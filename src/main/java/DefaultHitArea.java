/**
 * A concrete HitArea that adds no behavior and is built through the base constructor taking a
 * counter.
 */
public final class DefaultHitArea extends HitArea {
    public DefaultHitArea(InstanceCounter counter) {
        super(counter);
    }
}
