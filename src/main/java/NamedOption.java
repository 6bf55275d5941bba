/**
 * Immutable combo box option, shown by its name, carrying a fixed index.
 */
public final class NamedOption {
	public final String name;
	public final int index;

	public NamedOption(Unit kv, int index, String name) {
		this.name = name;
		this.index = index;
	}

	@Override
	public final String toString() {
		return this.name;
	}
}
