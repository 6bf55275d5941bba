import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears all options of the option dialog.
 */
final class DisableAllAction implements ActionListener {
    private OptionDialog dialog;

    DisableAllAction(OptionDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.setOption1(false);
        dialog.setOption2(false);
        dialog.setOption3(false);
        dialog.setOption4(false);
    }
}
