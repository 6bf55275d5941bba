import java.awt.Graphics;

//======================================================================
// Ray annotation: a line from the first point, extended to the
// right edge of the chart.
//======================================================================

public final class RayTool extends AnnotationBase implements Annotation {

    public RayTool() {
        mode = 1;
        selected = 17;
    }

    //
    // Clamps a value to the range found for the given time.
    //
    private double clampToRange(long t, double y) {
        LabeledRange range = view.createPoint(TimeRanges.startOfDay(new PackedDate(t)));
        if (range == null) return y;
        double maxY = view.toValue(range.max);
        double minY = view.toValue(range.min);

        if (y < maxY) return maxY;
        if (y > minY) return minY;
        return y;
    }

    @Override
    public final void press(long anchor, double price, int mx, int my) {
        if (points[0].time == 0L) {
            super.press(anchor, price, mx, my);
            points[0].value = clampToRange(points[0].time, points[0].value);
        }
        else
            super.press(anchor, price, mx, my);
    }

    @Override
    public final void setValue(long time, double value) {
        //
        // Get the annotation points
        //
        long t0 = points[0].time; double y0 = points[0].value;
        long t1 = points[1].time; double y1 = points[1].value;

        switch (mode) {
        case 1:
            dragTo(time, value);
            t0 = points[0].time; t1 = points[1].time;
            y0 = clampToRange(t0, points[0].value);
            y1 = clampToRange(t1, points[1].value);
            break;
        case 3: t0 = time; y0 = clampToRange(time, value); break;
        case 4: t1 = time; y1 = clampToRange(time, value); break;
        }

        // Check the point sequence and repair the points if necessary
        if (t0 > t1) {
            long tmp = t0;
            t0 = t1;
            t1 = tmp;
            double tmpY = y0;
            y0 = y1;
            y1 = tmpY;
        }
        points[0].setValues(t0, y0);
        points[1].setValues(t1, y1);
    }

    private Rect bounds = new Rect();

    public final void draw(Graphics g, ChartCanvas view) {
        if (screenPoints(view, bounds) == null) return;

        //
        // Move the points to the screen coordinates for drawing
        //
        int x0 = bounds.left;
        int y0 = bounds.top;
        int x1 = bounds.right;
        int y1 = bounds.bottom;
        //
        // Drawing this line: we must extend it to the edge of the chart.
        // That means creating a new point beyond the x1 point.
        //
        int nx = view.timeToX(view.getLastVisibleTime());
        double vy = points[0].value + (points[1].value - points[0].value) * (nx - x0) / (x1 - x0);
        int ny = view.valueToY(vy);
        //
        // If the mouse is down, draw handles
        //
        if (mode != 0 || showHandles) {
            MarkerDrawing.drawHandle(g, x0, y0, 4, view.theme);
            MarkerDrawing.drawHandle(g, x1, y1, 4, view.theme);
        }
        //
        // Draw the line
        //
        g.setColor(color);
        MarkerDrawing.drawLine(g, x0, y0, nx, ny, mode != 0 || showHandles);
    }

    private Rect tmpBounds = new Rect();

    //
    // Rebuild the hit area along the extended line
    //
    @Override
    public final void updateHandles(ChartCanvas view) {
        layoutPoints(view, tmpBounds);
        int x = tmpBounds.left;
        int y = tmpBounds.top;
        int x1 = tmpBounds.right;
        int nx = view.timeToX(view.getLastVisibleTime());
        double vy = points[0].value + (points[1].value - points[0].value) * (nx - x) / (x1 - x);

        int ny = view.valueToY(vy);
        hitArea = GraphicsUtil.createArrowPolygon(x, y, nx, ny, 3.0);
    }
}
