/*
 * Numbers each instance from instanceCount, adds it to instances and prints a stack trace if the
 * ordinal and list size differ; class loading creates FIRST, SECOND, THIRD as 0–2, then an unnamed
 * 3.
 */
import java.util.ArrayList;

public final class OrdinalEnum {
	private static final ArrayList instances = new ArrayList();

	private final int ordinalValue;

	private static int instanceCount = 0;

	private OrdinalEnum() {
		ordinalValue = instanceCount++;
		if (ordinalValue != instances.size())
			new Throwable("wrong!").printStackTrace();
		instances.add(this);
	}

	public final int ordinal() {
		return ordinalValue;
	}

	public static final OrdinalEnum FIRST = new OrdinalEnum();

	public static final OrdinalEnum SECOND = new OrdinalEnum();

	public static final OrdinalEnum THIRD = new OrdinalEnum();

	// registers one more, unnamed instance
	static {
		new OrdinalEnum();
	}
}
