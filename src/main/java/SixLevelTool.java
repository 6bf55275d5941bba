/*
 * Draws a fan of six rays from p0 to the chart's last visible time, with slopes scaled by the
 * FibLevels ratios and set by where p1 lies. The first press drops p1 a shift of 8.0 after p0 at
 * the same price, and setValue keeps that minimum gap on every handle drag. updateHandles builds
 * one hit polygon per ray for contains and getCursorAt. draw paints the rays, with the first one
 * sparsely dashed, and places the ratio labels near p1 on whichever side fits.
 */
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;

public final class SixLevelTool extends AnnotationBase implements Annotation {
    
	/**
	 * One hit polygon per ray, matching the six levels that draw paints.
	 */
	private Polygon[] hitPolygons;

    public SixLevelTool() {
        super();
		this.hitPolygons = new Polygon[6];
    	this.mode = 1;
        this.selected = 3;
    }

    @Override
    public final void press(long time, double value, int x, int y) {
    	this.lastTime = time;
    	this.lastValue = value;
        if (points[0].time == 0) {
        	points[0].setValues(time, value); 
        	// p1 starts a shift of 8.0 after p0 at the same price, so x2-x1 is nonzero in the
        	// slope division.
        	points[1].setValues(view.timeAxis.shiftTime(points[0].time, 8.0), value);
        	mode = 4;
        } else if (handles[0].contains(x, y)) {
        	mode = 3;
        } else if (handles[1].contains(x, y)) {
        	mode = 4;
        } else {
            for (int i=0; i<hitPolygons.length; i++) {
                if (hitPolygons[i] == null) continue;
                if (hitPolygons[i].contains(x, y)) {
                	mode = 1;
                }
            }
        }
    }
    
    @Override
    public final void setValue(long time, double value) {
        switch (mode){
        case 1:
        	this.dragTo(time, value);
        	return;
        case 3:
        	// p0 is held at least 8.0 before p1 and, in mode 4, p1 at least 8.0 after p0, so the
        	// fan never collapses or flips.
        	long limit = view.timeAxis.shiftTime(points[1].time, -8.0);
        	if (time>limit) time = limit;
            this.points[0].setValues(time, value); 
            return;
        case 4:
        	limit = view.timeAxis.shiftTime(points[0].time, 8.0);
        	if (time<limit) time = limit;
            this.points[1].setValues(time, value);
            return;
        }
    }

    private Rect levelBounds = new Rect();
    @Override
    public final void updateHandles(ChartCanvas chart) {
        layoutPoints(chart, levelBounds);
        int x1 = levelBounds.left;
        int y1 = levelBounds.top; // at t1 and v1
        int x2 = levelBounds.right; // at t2
        int x3 = chart.timeToX(chart.getLastVisibleTime());
        double v1 = points[0].value;
        double v2 = points[1].value;
        double length = v2 - v1; // price at t2 is length beyond v1
        // Extends the price change of p0 to p1 out to x3. Example: x1 100, x2 200, x3 400 and a
        // change of 10 give 30, so the ray at level 0.5 ends 15 above v1.
        double slope = length * (x3-x1) / (x2-x1);
        for (int i=0; i<hitPolygons.length; i++) {
            double v = v1+slope*FibLevels.levels[i]; 
            int y = chart.valueToY(v);
            // Each ray runs from p0's screen point to its level's height at x3.
            hitPolygons[i] = GraphicsUtil.createArrowPolygon(x1, y1, x3, y, 3.0);
        }
    }
    
    @Override
    public final Cursor getCursorAt(int x, int y) {
        if (handles[0].contains(x, y) || handles[1].contains(x, y)) {
            return Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
        }

        for (int i=0; i<hitPolygons.length; i++) {
            if (hitPolygons[i] == null) continue;
            if (hitPolygons[i].contains(x, y)) {
                return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
            }
        }
        return null;
    }
    
    @Override
    public final boolean contains(int x, int y) {
        return containsPoint(x, y, null, this.hitPolygons, hitPolygons.length);
    }

    private Rect paintBounds = new Rect();
    public final void draw(Graphics graphics, ChartCanvas chart) {
        if (screenPoints(chart, paintBounds) == null) return;
        int x1 = paintBounds.left;
        int y1 = paintBounds.top; // at t1 and v1
        int x2 = paintBounds.right; // at t2
        int y2 = paintBounds.bottom;
        int x3 = chart.timeToX(chart.getLastVisibleTime());
        double v1 = points[0].value;
        double v2 = points[1].value;
        // The sign is the reverse of updateHandles, so v = v1 + slope*(ratio-1). Example: v1 100,
        // v2 110 and the x values above give slope -30 and v0 130; ratio 1 draws flat at 100,
        // ratio 0 reaches 130.
        double length = v1 - v2;
        double slope = length * (x3-x1) / (x2-x1);
        double v0 = v1-slope;
        
        graphics.setFont(chart.theme.font);
        FontMetrics metrics = graphics.getFontMetrics();
        for (int i=0; i<6; i++) {
            double ratio = FibLevels.levels[i];
            double v = v0+slope*ratio; 
            // Label height measured from the end point: ratio 0 gives v2 and ratio 1 gives v1.
            double v2b = v2 + length * ratio;
            int y = chart.valueToY(v);
            int y2b = chart.valueToY(v2b); // label position, measured from the end point
            
            // Level 0 gets no label or background.
            if (i>0) { // draw background first
                int sw = metrics.stringWidth(FibLevels.labels[i]);
            	graphics.setColor(chart.theme.labelBackground);
            	// If p1 is lower on screen than p0, the label goes right of x2; otherwise it ends
            	// at x2.
            	if (y2>y1) {
                    graphics.fillRect(x2, y2b-chart.theme.labelHeight, sw, chart.theme.labelHeight);
            	} else { // the label to the left
                    graphics.fillRect(x2-sw, y2b-chart.theme.labelHeight, sw, chart.theme.labelHeight);
            	}
            }

            graphics.setColor(color);
            if (i>0) {
            	// When the points are under 2 pixels apart, drawing stops here, including the
            	// remaining rays, labels and handles.
            	if (x2-x1<2) return;
                MarkerDrawing.drawDashedLine(graphics, x1, y1, x3, y, mode!=0 || showHandles);
            } else {
                // The level 0 ray is drawn with a sparser dash than the others.
                MarkerDrawing.drawSparseDashedLine(graphics, x1, y1, x3, y, mode!=0 || showHandles);
            }
            
            if (i>0) {
            	if (y2>y1) {
                    graphics.drawString(FibLevels.labels[i], x2, y2b-1);
            	} else {
                    int sw = metrics.stringWidth(FibLevels.labels[i]);
                    graphics.drawString(FibLevels.labels[i], x2-sw, y2b-1);
            	}
            }
        }

        if (mode!=0 || showHandles) {
            MarkerDrawing.drawHandle(graphics, x1, y1, 4, chart.theme);
            // p1's handle is skipped while its time is still 0.
            if (points[1].time==0) return;
            MarkerDrawing.drawHandle(graphics, x2, y2, 4, chart.theme);
        }
    }
}
