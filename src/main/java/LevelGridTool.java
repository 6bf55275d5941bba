/*
 * Paints horizontal dashed lines at the FibLevels ratios between the prices of two points, each
 * running from the leftmost point to the plot's right edge. Each line is labelled at the rightmost
 * point with its ratio label and price. The first press drops both points at one rounded price and
 * enters mode 4 so the drag pulls out p1. Later presses pick a handle or a line. setValue passes
 * every drag to applyValue, and updateHandles rebuilds one hit polygon per level for contains and
 * getCursorAt.
 */
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;

/**
 * Draws horizontal lines at the {@link FibLevels#levels} between the values
 * of the two points, from the leftmost point to the right edge of the plot.
 */

public final class LevelGridTool extends AnnotationBase implements Annotation {
 
    /**
     * One hit polygon per FibLevels level, in the same order.
     */
    private Polygon[] hitPolygons;

    public LevelGridTool() {
        super();
		this.hitPolygons = new Polygon[FibLevels.levels.length];
    	this.mode = 1;
        this.selected = 2;
    }

    @Override
    public final void press(long time, double value, int x, int y) {
    	this.lastTime = time;
    	this.lastValue = value;
        if (this.points[0].time == 0) {
        	// Both points start at the same rounded price and time, so the grid begins with zero
        	// height.
        	double rounded = roundValue(value);
        	points[0].setValues(time, rounded); // the first press sets both points
        	points[1].setValues(time, rounded);
        	mode = 4;
        } else if (handles[0].contains(x, y)) {
        	mode = 3;
        } else if (handles[1].contains(x, y)) {
        	mode = 4;
        } else {
            // A hit on any level line selects mode 1; with no hit, the mode stays as it was.
            for (int i=0; i<hitPolygons.length; i++) {
                if (hitPolygons[i] != null && hitPolygons[i].contains(x, y)) {
                	mode = 1;
                }
            }
        }
    }
    
    @Override
    public final void setValue(long time, double value) {
        super.applyValue(time, value, true);
    }

    private Rect levelBounds = new Rect();
    @Override
    public final void updateHandles(ChartCanvas chart) {
        layoutPoints(chart, levelBounds);
        int x1 = levelBounds.left;
        int y1 = levelBounds.top;
        int x2 = levelBounds.right;
        int y2 = levelBounds.bottom;

        // The lines start at whichever point is further left.
        if (x2<x1) x1 = x2; 
        int rightX = chart.getPlotRight();
        // Example: y1 100, y2 200 and a level of 0.5 put that hit polygon at y = 150; a negative
        // height places the levels upward.
        int height = y2-y1;
        for (int i=0; i<hitPolygons.length; i++) {
            int y = y1+(int)(height*FibLevels.levels[i]);
            hitPolygons[i] = GraphicsUtil.createArrowPolygon(x1, y, rightX, y, 3.0);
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

    public final void draw(Graphics graphics, ChartCanvas chart) {
        long timeStart = this.points[0].time;
        double valueStart = this.points[0].value;
        long timeEnd = this.points[1].time;
        double valueEnd = this.points[1].value;
        if (timeStart==0) return;
        
        int x1 = chart.timeToX(timeStart);
        int x2 = chart.timeToX(timeEnd);
        // Lines start at the left point and labels sit at the right point, whatever the order of
        // p0 and p1 in time.
        int xLeft = (x2<x1)?x2:x1;
        int xRight = (x2<x1)?x1:x2;
        
        int rightX = chart.getPlotRight();
        int y1 = chart.valueToY(valueStart);
        int y2 = chart.valueToY(valueEnd);
        // The range is signed. Example: a start of 100, an end of 110 and a level of 0.382 give
        // 103.82.
        double range = valueEnd-valueStart;
        
        graphics.setFont(chart.theme.font);
        FontMetrics metrics = graphics.getFontMetrics();
        
        String dataFlag = (chart.isDataFlag())?"":"$";
        for (int i=0; i<FibLevels.levels.length; i++) {
            double v = range*FibLevels.levels[i]+valueStart; 
            int y = chart.valueToY(v);
            
            StringBuffer buf = new StringBuffer();
            buf.append(FibLevels.labels[i]).append("   (").append(dataFlag)
            		.append(DecimalFormats.formatAdaptive(v)).append(")");
            
            int sw = metrics.stringWidth(buf.toString());
            graphics.setColor(chart.theme.labelBackground);
            // The label background is filled before the line and text, so it stays behind them.
            graphics.fillRect(xRight, y-1-chart.theme.labelHeight, sw, chart.theme.labelHeight);

            graphics.setColor(this.color);
            MarkerDrawing.drawDashedLine(graphics, xLeft, y, rightX, y, this.mode!=0 || this.showHandles);
            graphics.drawString(buf.toString(), xRight, y-2);
        }
        // Handles are drawn last, on top of the lines, while the tool is in a nonzero mode or
        // showHandles is set.
        if (this.mode!=0 || this.showHandles) {
            MarkerDrawing.drawHandle(graphics, x1, y1, 4, chart.theme);
            MarkerDrawing.drawHandle(graphics, x2, y2, 4, chart.theme);
        }
    }
}
