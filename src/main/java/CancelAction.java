import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The option dialog's Cancel button: closes the dialog and leaves the charts
 * as they are.
 */
final class CancelAction implements ActionListener {
    private OptionDialog dialog;

    CancelAction(OptionDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
    }
}
