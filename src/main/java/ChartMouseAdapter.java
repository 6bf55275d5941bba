import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Routes enter, exit, press and release events on one chart panel to that panel and to the applet,
 * sharing the applet's mouseDown, popupTriggered, toolMode and selectedPanel state. A right-button
 * press sets popupTriggered so the matching release skips the panel's release handling and only
 * clears the flag. Other presses go to the panel and make this panel the selected one.
 */
final class ChartMouseAdapter extends MouseAdapter {
    private ChartPanel panel;
    private boolean handled = false;
    private int panelIndex;
    private ChartApplet applet;

    public ChartMouseAdapter(ChartApplet applet, ChartPanel panel, int panelIndex) {
        this.applet = applet;
        this.panel = panel;
        this.panelIndex = panelIndex;
    }

    @Override
    public final void mouseEntered(MouseEvent event) {
        this.panel.startDrawing();
    }

    @Override
    public final void mouseExited(MouseEvent event) {
        this.panel.stopDrawing();
        this.applet.showCursorInfo(0L, null);
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        this.applet.mouseDown = true;
        // Right mouse button
        if ((event.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
            this.applet.popupTriggered = true;
            Annotation element = null;
            // A right press on an annotation hands the event to that annotation; otherwise the
            // tool mode decides what happens.
            if ((element = this.panel.getInfoAtPoint(event.getX(), event.getY())) != null) {
                element.handleEvent(event.getSource(), event.getX());
            } else {
                // In tool mode 4 a right press removes the panel's last time marker and refreshes
                // charts and toolbar before resetting the mode; any other mode only resets.
                if (element != null || this.applet.toolMode == 4) {
                    this.panel.removeLastTimeMarker();
                    this.applet.refreshCharts();
                    this.applet.updateToolbar();
                    this.applet.resetToolMode();
                    return;
                }

                this.applet.resetToolMode();
            }
            return;
        }
        // Double clicks are not passed to the panel as presses, but they still select this panel
        // below.
        if (event.getClickCount() <= 1) {
            this.panel.onPress(event);
        }

        // The highlight moves and the applet is notified only when a different panel is pressed.
        if (this.applet.selectedPanel != this.panelIndex) {
            this.applet.selectedPanel = this.panelIndex;
            this.applet.gridPanel.updateHighlight();
            this.applet.gridPanel.repaint();
            this.applet.onPanelSelected();
        }

    }

    @Override
    public final void mouseReleased(MouseEvent event) {
        // A right press left popupTriggered set, so this release clears it instead of calling
        // onRelease.
        if (this.applet.popupTriggered) {
            this.applet.popupTriggered = false;
        } else {
            this.panel.onRelease(event);
        }

        this.applet.mouseDown = false;
    }
}
