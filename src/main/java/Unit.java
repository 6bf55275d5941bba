/**
 * The private constructor means only this class creates instances; INSTANCE is the public one.
 */
public final class Unit {
	private Unit() {
	}

	public final static Unit INSTANCE = new Unit();
	static {
		new Unit();
		new Unit();
	}

}
