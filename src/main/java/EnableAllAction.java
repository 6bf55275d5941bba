import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets all options of the option dialog.
 */
final class EnableAllAction implements ActionListener {
    private OptionDialog dialog;

    EnableAllAction(OptionDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.setOption1(true);
        dialog.setOption2(true);
        dialog.setOption3(true);
        dialog.setOption4(true);
    }
}
