import javax.swing.JButton;

/**
 * "Edit" button fixed at 45 by 25, using the applet's shared margins and font; it never takes
 * focus.
 */
final class EditButton extends JButton {
    public EditButton(ChartApplet applet) {
        super.setMargin(applet.buttonInsets);
        super.setText("Edit");
        super.setSize(45, 25);
        super.setFont(applet.buttonFont);
        this.setFocusable(false);
    }
}
