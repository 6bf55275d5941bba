import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class HideDialogMouseListener extends MouseAdapter {
    /**
     * applet.
     */
    private ChartApplet applet;

    /**
     * Class constructor.
     *
     * @param applet chart applet
     */
    HideDialogMouseListener(final ChartApplet applet) {
        super();
        this.applet = applet;
    }

    /**
     * Mouse clicked.
     *
     * @param e event
     */
    @Override
    public final void mouseClicked(final MouseEvent e) {
        // A click with any button hides the dialog; getDialog must return a non-null dialog.
        applet.getDialog().setVisible(false);
    }
}
