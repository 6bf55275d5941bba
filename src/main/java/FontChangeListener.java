/**
 * Refreshes the owning font dialog's preview each time the family combo box fires an item event,
 * including both deselect and select events.
 */
final class FontChangeListener implements java.awt.event.ItemListener {
	private FontDialog owner;

	FontChangeListener(final FontDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void itemStateChanged(final java.awt.event.ItemEvent evt) {
		this.owner.updatePreview();
	}
}
