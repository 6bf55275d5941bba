/*
 * Hit-tests points against a rectangle set later. Before setBounds, or after null is set, contains
 * returns false for every point.
 */
import java.awt.Rectangle;

public abstract class HitArea {
    private Rectangle bounds;

    protected HitArea(InstanceCounter counter) {
    }

    public final void setBounds(Rectangle bounds) {
        this.bounds = bounds;
    }

    public final boolean contains(int x, int y) {
        if (this.bounds != null && this.bounds.contains(x, y)) {
            return true;
        }

        return false;
    }

    public HitArea() {
    }
}
