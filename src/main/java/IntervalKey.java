/**
 * Identifies one entry of the default choices by its id.
 */
final class IntervalKey {
	final int id;

	IntervalKey(int id) {
		this.id = id;
	}
}
