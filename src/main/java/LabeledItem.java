/**
 * Pairs a value, shown through its toString, with a separate label that getLabel returns for
 * tooltips.
 */
public final class LabeledItem implements Labeled {
	private Object value;
	private String label;


	public LabeledItem(Object value, String label) {
		this.value = value;
		this.label = label;
	}

	public final String getLabel() {
		return this.label;
	}

	@Override
	public final String toString() {
		return this.value.toString();
	}
}
