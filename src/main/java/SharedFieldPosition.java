/*
 * A FieldPosition on field 0, reused by NumberFormatter.formatDecimals on every call.
 */
import java.text.FieldPosition;

final class SharedFieldPosition extends FieldPosition {

	static {
		new SharedFieldPosition();
	}

	SharedFieldPosition() {
		super(0);
	}
}
