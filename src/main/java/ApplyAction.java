import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The option dialog's Apply button: the charts take the options chosen, and
 * the dialog stays open. A dialog without owner (modal) leaves them to whoever
 * opened it.
 */
final class ApplyAction implements ActionListener {
    private OptionDialog dialog;

    ApplyAction(OptionDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        if (dialog.owner != null) {
            dialog.owner.applyOptions(dialog.getShowGrid(), dialog.getShowVolume(), dialog.getShowEvents(), dialog.getShowCursor());
        }
    }
}
