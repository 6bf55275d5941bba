/*
 * Draws an arrow from the first point to the second in the tool's colour. Handles are added at
 * both ends only while the tool is in a nonzero mode or showHandles is set, and nothing is drawn
 * when screenPoints returns null.
 */
import java.awt.Graphics;

public final class LineTool extends AnnotationBase implements Annotation {
    	
    public LineTool() {
    	super();
    	this.mode = 1;
        this.selected = 7;
    }
    
    private Rect bounds = new Rect();
	public final void draw(Graphics graphics, ChartCanvas chart) {
		if (screenPoints(chart, bounds) == null) return;
		int x1 = bounds.left;
		int y1 = bounds.top;
		int x2 = bounds.right;
		int y2 = bounds.bottom;
		graphics.setColor(color);
		GraphicsUtil.drawArrow(graphics, x1, y1, x2, y2, 2);
		if (mode==0 && !showHandles) return;
		MarkerDrawing.drawHandle(graphics, x1, y1, 4, chart.theme);
		MarkerDrawing.drawHandle(graphics, x2, y2, 4, chart.theme);
	}
}
