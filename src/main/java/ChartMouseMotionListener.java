import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Passes pointer moves and drags on one chart panel to that panel, and reports the engine's
 * hovered time to the applet's cursor info. Exceptions from the engine are printed and not
 * propagated.
 */
final class ChartMouseMotionListener extends MouseMotionAdapter {
    private ChartPanel panel = null;
    private ChartApplet applet;

    public ChartMouseMotionListener(ChartApplet applet, ChartPanel panel) {
        this.applet = applet;
        this.panel = panel;
    }

    @Override
    public final void mouseMoved(MouseEvent event) {
        this.panel.onHover(event);
        try {
            // On hover, cursor info is reported only for scrollable engines.
            if (!this.panel.getEngine().isScrollable()) {
                return;
            }
            this.applet.showCursorInfo(this.panel.getEngine().getHoveredTime(), this.panel);
        } catch (Exception ex) {
            System.out.println(ex.getLocalizedMessage());
        }
    }

    @Override
    public final void mouseDragged(MouseEvent event) {
        // A drag is ignored only while a right press is active in tool mode 4; every other drag
        // updates the panel, refreshes all charts and reports the time.
        if (!this.applet.popupTriggered || this.applet.toolMode != 4) {
            this.panel.onDrag(event);
            this.applet.refreshCharts();
            try {
                this.applet.showCursorInfo(this.panel.getEngine().getHoveredTime(), this.panel);
            } catch (Exception ex) {
                System.out.println(ex.getLocalizedMessage());
            }
        }
    }
}
