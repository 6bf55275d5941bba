import java.awt.Color;

import javax.swing.JCheckBox;

/**
 * Check box drawn white on the applet's panel background; it never takes keyboard focus.
 */
final class ChartCheckBox extends JCheckBox {
    public ChartCheckBox(ChartApplet applet) {
        super.setForeground(Color.white);
        super.setBackground(applet.panelBackground);
        this.setFocusable(false);
    }
}
