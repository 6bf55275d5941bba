import java.util.Vector;

/**
 * A pool of reusable objects: borrow() lends an idle object, or a new one from the factory while
 * fewer than the maximum are lent out; release() gives it back for the next borrower.
 */
public final class ObjectPool {

	/** Makes the pool's objects. */
	public interface Factory {
		Object getSource();
	}

	private final String name;
	private final Factory factory;
	private final int maxSize;
	private final Vector idle = new Vector();
	private int lent = 0;

	public ObjectPool(String name, Factory factory, int initialSize, int maxSize) {
		this.name = name;
		this.factory = factory;
		this.maxSize = maxSize;
		for (int i = 0; i < initialSize; i++) {
			idle.addElement(factory.getSource());
		}
	}

	public final synchronized Object borrow() throws Exception {
		if (lent >= maxSize) {
			throw new Exception(name + " pool exhausted: " + lent + " lent");
		}
		lent++;
		if (idle.isEmpty()) {
			return factory.getSource();
		}
		Object o = idle.lastElement();
		idle.removeElementAt(idle.size() - 1);
		return o;
	}

	public final synchronized void release(Object o) {
		lent--;
		idle.addElement(o);
	}
}
