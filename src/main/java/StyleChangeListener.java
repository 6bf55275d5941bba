/**
 * Refreshes the owning font dialog's preview each time the style combo box fires an item event.
 */
final class StyleChangeListener implements java.awt.event.ItemListener {
	private FontDialog owner;

	StyleChangeListener(final FontDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void itemStateChanged(final java.awt.event.ItemEvent evt) {
		this.owner.updatePreview();
	}
}
