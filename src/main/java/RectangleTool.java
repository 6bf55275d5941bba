/*
 * Draws a dashed rectangle between two chart points and lets the user place, resize or move it.
 * The first press puts both points at the click and grabs the second point, so the drag sizes the
 * box from there. updateHandles turns the screen bounds into four edge polygons, which contains
 * and getCursorAt use for hit testing. Both updateHandles and draw write the shared corners array,
 * normalised to top-left and bottom-right.
 */
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

//======================================================================
// Rectangle annotation outlined between two corner points.
//======================================================================

public final class RectangleTool extends AnnotationBase implements Annotation {

    /**
     * One polygon per edge, rebuilt in updateHandles; the slots are null until then, which is why
     * press checks for null.
     */
    private Polygon[] borders = new Polygon[4];

    public RectangleTool() {
        mode = 1;
        selected = 8;
        // The corners field is declared further down, but instance initialisers run before the
        // constructor body, so the array already exists here.
        corners[0] = new Point();
        corners[1] = new Point();
    }

    @Override
    public final boolean contains(int mx, int my) {
        // Only the handles and the four edge polygons are passed; no polygon for the filled
        // interior is given.
        return containsPoint(mx, my, handles, borders, borders.length);
    }

    @Override
    public final Cursor getCursorAt(int mx, int my) {
        return cursorFor(mx, my, handles, borders, borders.length);
    }

    private Point[] corners = new Point[2];

    /**
     * Normalises any two corners so that corners[0] is top-left and corners[1] is bottom-right;
     * for example l=50, r=10 is stored as x 10 and 50.
     */
    private void setCorners(int l, int t, int r, int b) {
        if (r < l) {
            int tmp = l;
            l = r;
            r = tmp;
        }
        if (b < t) {
            int tmp = t;
            t = b;
            b = tmp;
        }
        corners[0].x = l;
        corners[0].y = t;
        corners[1].x = r;
        corners[1].y = b;
    }

    private Rect bounds = new Rect();

    @Override
    public final void updateHandles(ChartCanvas view) {
        layoutPoints(view, bounds);
        setCorners(bounds.left, bounds.top, bounds.right, bounds.bottom);

        int l = corners[0].x;
        int r = corners[1].x;
        int t = corners[0].y;
        int b = corners[1].y;
        // Build the polygon path
        borders[0] = GraphicsUtil.createArrowPolygon(l, t, r, t, 3.0);
        // All four edges use the same 3.0 argument, so each side of the box is hit-tested the same
        // way.
        borders[1] = GraphicsUtil.createArrowPolygon(r, t, r, b, 3.0);
        borders[2] = GraphicsUtil.createArrowPolygon(l, b, r, b, 3.0);
        borders[3] = GraphicsUtil.createArrowPolygon(l, t, l, b, 3.0);
    }

    @Override
    public final void press(long anchor, double price, int mx, int my) {
        // Recorded on every press, including the first one.
        lastTime = anchor;
        lastValue = price;
        // First press: both points start at the click, and mode 4 is the same mode a press on the
        // second handle selects.
        if (points[0].time == 0L) {
            points[0].setValues(anchor, price);
            points[1].setValues(anchor, price);
            mode = 4;
            return;
        }

        //
        // If the click is on a point, the user will move that point
        //
        if (handles[0].contains(mx, my)) {
            mode = 3;
            return;
        }
        else if (handles[1].contains(mx, my)) {
            mode = 4;
            return;
        }
        // Check the rectangle outline
        for (int i = 0; i < borders.length; i++) {
            // No break: several matching edges all set the same mode, and if nothing matches, the
            // mode is left as it was.
            if (borders[i] != null && borders[i].contains(mx, my))
                mode = 1;
        }
    }

    private Rect tmpBounds = new Rect();

    public final void draw(Graphics g, ChartCanvas view) {
        if (screenPoints(view, tmpBounds) == null) return;
        //
        // Move the points to the screen coordinates for drawing
        //
        int hx0 = tmpBounds.left;
        int hy0 = tmpBounds.top;
        int hx1 = tmpBounds.right;
        int hy1 = tmpBounds.bottom;
        //
        // If the mouse is down or handles are shown, draw handles.
        //
        if (mode != 0 || showHandles) {
            MarkerDrawing.drawHandle(g, hx0, hy0, 4, view.theme);
            MarkerDrawing.drawHandle(g, hx1, hy1, 4, view.theme);
        }
        //
        // Draw the outline
        //
        g.setColor(color);
        // Overwrites the corners that updateHandles computed, now using this view's screen points.
        setCorners(hx0, hy0, hx1, hy1);
        int l = corners[0].x;
        int r = corners[1].x;
        int t = corners[0].y;
        int b = corners[1].y;
        // The last argument uses the same condition as the handle drawing above.
        MarkerDrawing.drawDashedLine(g, l, t, r, t, mode != 0 || showHandles);
        MarkerDrawing.drawDashedLine(g, r, t, r, b, mode != 0 || showHandles);
        MarkerDrawing.drawDashedLine(g, l, b, r, b, mode != 0 || showHandles);
        MarkerDrawing.drawDashedLine(g, l, t, l, b, mode != 0 || showHandles);
    }
}
