/**
 * Edges start at zero; nothing here enforces left <= right or top <= bottom.
 */
public final class Rect {
	int left;
	int top;
	int right;
	int bottom;

	public Rect() {
	}
}
