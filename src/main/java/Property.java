/**
 * Registry base holding the config key; the no-argument constructor leaves key null.
 */
public abstract class Property {
	String key;

	protected Property(String key) {
		this.key = key;
	}

	public Property() {
	}
}
