import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Lays out the grid's chart panels again on every resize, so the panel sizes follow the grid
 * panel's current width and height.
 */
final class ResizeAdapter extends ComponentAdapter {
    private GridPanel gridPanel;

    ResizeAdapter(GridPanel gridPanel) {
        this.gridPanel = gridPanel;
    }

    @Override
    public final void componentResized(ComponentEvent event) {
        this.gridPanel.layoutPanels();
    }
}
