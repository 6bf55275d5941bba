import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * A line of text with an optional icon: the applet's status bar and its tooltip.
 * It takes the size its text needs, so that the tooltip can be placed by it.
 */
public final class MessagePanel extends JLabel {

    @Override
    public final void setText(String text) {
        super.setText(text);
        setSize(getPreferredSize());
    }

    /**
     * Shows a message.
     *
     * @param icon image shown before the text, or null
     * @param text the message
     */
    public final void setMessage(Image icon, String text) {
        setIcon(icon == null ? null : new ImageIcon(icon));
        setText(text);
    }
}
