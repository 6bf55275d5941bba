import java.awt.Color;
import java.awt.Graphics;

public final class ZoomBox extends AnnotationBase implements Annotation {

    public ZoomBox() {
        mode = 1;
        selected = 13;
        locked = true;
    }

    //
    // Committing just sets the value.
    //
    @Override
    public final void commitValue(long time, double value) {
        super.setValue(time, value);
    }

    //
    // This class has no handles to update
    //
    @Override
    public final void updateHandles(ChartCanvas view) {}

    //
    // There is absolutely nothing to drag.
    //
    @Override
    public final boolean contains(int x, int y) { return false; }

    //
    // A private instance used in draw() for bounds checking with
    // temporary coordinates.
    //
    private Rect bounds = new Rect();

    public final void draw(Graphics g, ChartCanvas view) {
        if (screenPoints(view, bounds) == null) return;
        //
        // Move the points to the screen coordinates for drawing
        //
        int l = bounds.left;
        int t = bounds.top;
        int r = bounds.right;
        int b = bounds.bottom;

        boolean backwards = false;
        if (r < l) {
            int tmp = r; r = l; l = tmp;
            backwards = true;
        }

        //
        // Draw the outline
        //
        g.setColor(Color.red);
        // Stroke the left and right edges in XOR mode.
        g.setXORMode(new Color(20, 100, 20));
        MarkerDrawing.drawDashedLine(g, l, t, l, b, mode != 0 || showHandles);
        MarkerDrawing.drawDashedLine(g, r, t, r, b, mode != 0 || showHandles);
        // Fill the inside
        g.setPaintMode();
        g.setColor(view.theme.fillColor);
        g.fillRect(l, t, r-l, b-t);
    }
}
