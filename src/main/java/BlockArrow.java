import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.util.Vector;

public final class BlockArrow extends AnnotationBase implements Annotation {

    private boolean up = true;
    private Point[] corners = new Point[2];

    public BlockArrow(boolean up, Color color) {
        mode = 6;
        this.up = up;
        if (up)
            selected = 11;
        else
            selected = 12;
        this.color = color;
        corners[0] = new Point();
        corners[1] = new Point();
    }

    private Polygon buildPolygon(int l, int t, int r, int b) {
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
        return MarkerDrawing.createArrowPolygon(l, t, r, b, up);
    }

    @Override
    public final void press(long anchor, double price, int mx, int my) {
        // Ignore incoming new point messages.
        if (mode == 6) return;
        // Pass it up to the base class.
        super.press(anchor, price, mx, my);
    }

    @Override
    public final void commitValue(long time, double value) {
        if (mode != 6)
            setValue(time, value);
        mode = 1;
    }

    @Override
    public final void release(long anchor, double price, int x, int y) {
        if (mode == 6) {
            // Initial corner
            points[0].setValues(anchor, price);
            corners[0].x = x;
            corners[0].y = y;
            // Mark the second corner as not yet placed
            corners[1].x = -9999;
        }
    }

    private Rect bounds = new Rect();

    @Override
    public final void updateHandles(ChartCanvas view) {
        layoutPoints(view, bounds);
        hitArea = buildPolygon(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public final String serialize() {
        StringBuffer s = new StringBuffer();
        s.append(super.serialize());
        s.append(up ? "1" : "0");
        s.append("{'}");
        return s.toString();
    }

    @Override
    public final boolean deserialize(String state) {
        Vector v = Sample.split(state, "{'}");
        String pointsText = ((String) v.elementAt(0)).trim();
        String colorText = ((String) v.elementAt(1)).trim();
        String upText = ((String) v.elementAt(2)).trim();
        assign(Snapshot.parse(pointsText));
        color = decodeColor(colorText);
        up = upText.equals("1");
        return true;
    }

    // A private instance used in draw() for bounds checking with
    // temporary coordinates.
    private Rect tmpBounds = new Rect();

    public final void draw(Graphics g, ChartCanvas view) {
        // Not complete? Then return and wait for more mouse input.
        if (points[0].time == 0L) return;

        //
        // The second corner is not placed yet: put it at a fixed
        // offset from the first one.
        //
        if (corners[1].x == -9999) {
            corners[1].x = corners[0].x + 20;
            corners[1].y = corners[0].y + 30;
            points[1].setValues(this.view.toTime(corners[1].x, false),
                               this.view.toValue(corners[1].y));
        }

        if (screenPoints(view, tmpBounds) == null) return;
        //
        // Move the points to the screen coordinates for drawing
        //
        int hx0 = tmpBounds.left;
        int hy0 = tmpBounds.top;
        int hx1 = tmpBounds.right;
        int hy1 = tmpBounds.bottom;
        //
        // If the mouse is down, draw handles
        //
        if (mode != 0 && mode != 6 || showHandles) {
            MarkerDrawing.drawHandle(g, hx0, hy0, 4, view.theme);
            MarkerDrawing.drawHandle(g, hx1, hy1, 4, view.theme);
        }
        //
        // Draw the outline
        //
        g.setColor(color);
        Polygon poly = buildPolygon(hx0, hy0, hx1, hy1);
        g.fillPolygon(poly);
        // Outline: thin lines for narrow shapes, thick lines otherwise.
        g.setColor(Color.black);
        boolean superthin = false;
        if (Math.abs(hx1 - hx0) <= 24) superthin = true;
        int nx = poly.xpoints[6];
        int ny = poly.ypoints[6];
        for (int i = 0; i < 7; i++) {
            int x2 = poly.xpoints[i];
            int y2 = poly.ypoints[i];
            if (superthin)
                g.drawLine(nx, ny, x2, y2);
            else
                GraphicsUtil.drawThickLine(g, nx, ny, x2, y2, 2.0);
            nx = x2;
            ny = y2;
        }
    }
}
