import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The option dialog's OK button: the charts take the options chosen, and the
 * dialog closes.
 */
final class OkAction implements ActionListener {
    private OptionDialog dialog;

    OkAction(OptionDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        if (dialog.owner != null) {
            dialog.owner.applyOptions(dialog.getShowGrid(), dialog.getShowVolume(), dialog.getShowEvents(), dialog.getShowCursor());
        }
        dialog.setVisible(false);
    }
}
