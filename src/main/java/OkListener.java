/**
 * Hides the owning font dialog and clears its cancelled flag when the OK button fires.
 */
final class OkListener implements java.awt.event.ActionListener {
	private FontDialog owner;

	OkListener(final FontDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final java.awt.event.ActionEvent actionEvent) {
		this.owner.setVisible(false);
		this.owner.cancelled = false;
	}
}
