import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the option dialog.
 */
final class CloseAction implements ActionListener {
    private OptionDialog dialog;

    CloseAction(OptionDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
    }
}
