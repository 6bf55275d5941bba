/**
 * Hides the owning font dialog when its window is closed, leaving the cancelled flag unchanged.
 */
final class WindowCloseHandler extends java.awt.event.WindowAdapter {
	private FontDialog owner;

	WindowCloseHandler(final FontDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void windowClosing(final java.awt.event.WindowEvent windowEvent) {
		this.owner.setVisible(false);
	}
}
