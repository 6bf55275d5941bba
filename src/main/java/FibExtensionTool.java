/*
 * Edits and paints a four-point Fibonacci extension, where p0 to p1 is the base leg, p1 to p2 the
 * target leg and p3 marks where the level lines end. press chooses an edit mode from the handle or
 * leg under the cursor, and setValue applies each drag in that mode. Those drags keep firstRatio,
 * secondRatio and thirdRatio in step with the points, so that updateLevels and projectFourthPoint
 * can re-place p2 and p3 when the base leg moves. levelPrices holds the price offsets from p2 that
 * draw turns into eight labelled dashed lines, and updateHandles builds the hit polygons that
 * contains and getCursorAt test.
 */
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;

/**
 * Fibonacci extension levels drawn from a base leg and a target leg.
 */

public final class FibExtensionTool extends AnnotationBase implements Annotation {
    
	/**
	 * One hit area per drawn segment: the base leg, the target leg, and the horizontal span from
	 * x3 to x4 at p3's height.
	 */
	private Polygon[] hitPolygons;
    private static double[] fibRatios;
	private static String[] levelLabels;

    static {
    	// Entry i of levelLabels is the text shown for entry i of fibRatios, so both arrays must
    	// keep the same order and length.
    	fibRatios = new double[] {0.618, 1.0, 1.382, 1.618, 2.0, 2.618, 3.618, 4.236};
    	levelLabels = new String[] {"61.8%", "100%",  "138.2%",  "161.8%",  "200%",  "261.8%",  "361.8%",  "423.6%"};
    	// A length mismatch only prints a stack trace; class loading still goes on.
    	if (levelLabels.length!=fibRatios.length) new Throwable("mismatch in length").printStackTrace();
    }
    /**
     * Static initializers run in textual order, so fibRatios is already assigned here; moving this
     * line above the static block would dereference null.
     */
    private static int levelCount = fibRatios.length;
    /**
     * Price offsets added to p2's value: a base leg from 100 to 110 gives 6.18 for level 0 and
     * 16.18 for the 1.618 level.
     */
    private double[] levelPrices;
	
	// p0 to p1 is the base leg, p1 to p2 the target leg and p3 the end of the extension.
	
	// time of the target leg relative to the time of the base leg
	
    private boolean autoTarget = true;
	/**
	 * With the default 0.3, the target point is placed 30% of the base leg's duration after p1.
	 */
	private double firstRatio = 0.3;
	
	// price of the target leg relative to the price of the base leg
	
	private double secondRatio = 0.5;

	/**
	 * While true, projectFourthPoint re-places p3 from thirdRatio and the first level.
	 */
	private boolean autoExtension = true;

	// time of the extension relative to the time of the base leg
	
	private double thirdRatio = 1.0;

    /**
     * The code below reads points[0] to points[3] and fills three hit polygons, one per segment.
     */
    public FibExtensionTool() {
        super(4);
        this.hitPolygons = new Polygon[3];
        this.levelPrices = new double[levelCount];
    	this.mode = 1;
        this.selected = 24;
    }

	private IntOctet bounds = new IntOctet();
    @Override
    public final void updateHandles(ChartCanvas chart) {
        // bounds is a field reused on every call; layoutQuad fills it with the screen coordinates
        // of the four points.
        layoutQuad(chart, bounds);
        int x1 = bounds.x1;
        int x2 = bounds.x2;
        int x3 = bounds.x3;
        int x4 = bounds.x4;
        int y1 = bounds.y1;
        int y2 = bounds.y2;
        int y3 = bounds.y3;
        int y4 = bounds.y4;
        this.hitPolygons[0] = GraphicsUtil.createArrowPolygon(x1, y1, x2, y2, 3.0);
        this.hitPolygons[1] = GraphicsUtil.createArrowPolygon(x2, y2, x3, y3, 3.0);
        // Both ends use y4, so the third hit area is the flat line at p3's height that the levels
        // run along.
        this.hitPolygons[2] = GraphicsUtil.createArrowPolygon(x3, y4, x4, y4, 3.0);
    }
    
    @Override
    public final Cursor getCursorAt(int x, int y) {
        // Handles are tested before the legs, so a handle lying on a leg shows the resize cursor
        // rather than the move cursor.
        if (containsInRects(x, y, handles)) {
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
        return containsPoint(x, y, this.handles, this.hitPolygons, hitPolygons.length);
    }

    @Override
    public final void press(long time, double value, int x, int y) {
    	this.lastTime = time;
    	this.lastValue = value;
        // A start time of 0 means the tool has not been placed yet. The first press sets p0 and
        // puts p1 a shift of 2.0 later at the same price, then switches to mode 4 so the following
        // drag moves p1 while updateLevels places p2 and p3 from the stored ratios.
        if (this.points[0].time == 0) {
        	this.points[0].setValues(time, value); 
        	this.points[1].setValues(view.timeAxis.shiftTime(points[0].time, 2.0), value);
        	this.mode = 4;
        	this.updateLevels();
        } else if (handles[0].contains(x, y)) {
        	this.mode = 3;
        } else if (handles[1].contains(x, y)) {
        	this.mode = 4;
        } else if (handles[2].contains(x, y)) {
        	this.mode = 5;
        } else if (handles[3].contains(x, y)) {
        	this.mode = 8;
        } else {
            // A hit on any leg selects mode 1, which moves the whole drawing; if nothing is hit,
            // the mode stays as it was.
            for (int i=0; i<hitPolygons.length; i++) {
                if (this.hitPolygons[i] == null) continue;
                if (hitPolygons[i].contains(x, y)) {
                	this.mode = 1;
                }
            }
        }
    }
    
    @Override
    public final boolean isValid() {
    	// Re-derives the stored ratios from the current points before rebuilding the level prices;
    	// the result is always true.
    	this.updateRatios();
    	this.updateThirdRatio();
    	this.computeLevelPrices();
    	return true;
    }
    
    @Override
    public final void setValue(long time, double value) {
        switch (mode){
        case 1:
        	// Moving the whole drawing keeps the differences between the points, so only the level
        	// prices are rebuilt.
        	this.dragTo(time, value);
        	this.computeLevelPrices();
        	return;
        case 3:
        	// Dragging p0 past p1 swaps them: p0 takes p1's old place, the dragged point becomes
        	// p1, and mode 4 continues the drag. This keeps p0 earlier than p1, so the base leg's
        	// time length stays positive.
        	if (time>points[1].time) {
        		this.points[0].copyFrom(points[1]); 
        		this.points[1].setValues(time, value);
            	this.mode = 4;
        	} else {
        		this.points[0].setValues(time, value);
        	}
        	this.updateLevels();
            return;
        case 4:
        	// Mirror of mode 3: dragging p1 before p0 swaps them and continues in mode 3.
        	if (time<points[0].time) {
        		this.points[1].copyFrom(points[0]); 
        		this.points[0].setValues(time, value);
            	this.mode = 3;
        	} else {
        		this.points[1].setValues(time, value);
        	}
        	this.updateLevels();
            return;
        case 5:
        	// p2 is held at least a shift of 2.0 after p1, so the target leg never runs backwards
        	// in time.
        	long limit = view.timeAxis.shiftTime(this.points[1].time, 2.0);
        	if (time<limit) time = limit; 
            // Storing the new ratios here lets later base-leg drags carry p2 along proportionally.
            this.points[2].setValues(time, value); // put the third point that way and calculate its price ratio
            this.updateRatios();
            this.projectFourthPoint();
            this.computeLevelPrices();
            return;
        case 8:
        	limit = view.timeAxis.shiftTime(this.points[2].time, 2.0);
        	if (time<limit) time = limit; 
            // Only p3's time changes; its price stays as it was and thirdRatio is re-derived from
            // the new time.
            this.points[3].setValues(time, this.points[3].value); // move in time only and calculate its time ratio
            this.updateThirdRatio();
            this.computeLevelPrices();
            return;
        }
    }

    private void updateThirdRatio() {
        // With p0 and p1 at the same time, the old thirdRatio is kept instead of dividing by zero.
        long timeLength = this.points[1].time-this.points[0].time;
        if (timeLength>0) {
        	this.thirdRatio = (this.points[3].time-this.points[2].time)
        			/(double)timeLength;
        }
    }

    /**
     * Updates target ratios after a change of start or target point.
     */
    
    private void updateRatios() {
    	// Example: p0 at time 0, p1 at 100 and p2 at 130 give firstRatio 0.3; a zero or negative
    	// length leaves the old ratio.
    	long timeLength = this.points[1].time-this.points[0].time;
    	if (timeLength>0) { 
    		this.firstRatio = (this.points[2].time-this.points[1].time)
       				/(double)timeLength;
    	}
        // Example: p0 at 100, p1 at 110 and p2 at 105 give secondRatio (110-105)/10 = 0.5. A base
        // leg of 0.001 or less in price keeps the previous ratio.
        double p1 = this.points[1].value-this.points[0].value;
        if (Math.abs(p1)>0.001) {
        	this.secondRatio =
        			(this.points[1].value-this.points[2].value) / p1;
        }
    }

    /**
     * Sets time and price of the 4th point from the stored ratio and levels.
     */
    
    private void projectFourthPoint() {
    	// While autoExtension is off, p3 keeps whatever position it was given.
    	if (autoExtension) {
    		this.points[3].time =
    				Math.round(this.points[2].time + this.thirdRatio*(this.points[1].time-this.points[0].time));
    		// p3 sits at the first level (61.8%), using levelPrices as they stand when this runs.
    		this.points[3].value = this.points[2].value+levelPrices[0];
    	}
    }
    
    /**
     * Recalculates level points given the currently stored ratios.
     */

    private void updateLevels() {
    	// Example: p0 (0, 100), p1 (100, 110), firstRatio 0.3 and secondRatio 0.5 put p2 at time
    	// 130 and price 110-0.5*10 = 105.
    	if(this.autoTarget) {
            this.points[2].time =
            		Math.round(this.points[1].time + this.firstRatio*(this.points[1].time-this.points[0].time));
            this.points[2].value = this.points[1].value-this.secondRatio*(this.points[1].value-this.points[0].value);
    	}
        // Levels are rebuilt before projectFourthPoint so that p3 uses offsets from the current
        // base leg.
        if (this.autoTarget || this.autoExtension) this.computeLevelPrices();
        this.projectFourthPoint();
    }
    
    private void computeLevelPrices() {
        // The length is signed, so a falling base leg gives negative offsets and the levels extend
        // downward from p2.
        double length = this.points[1].value-this.points[0].value;
        for (int i=0; i<levelCount; i++) {
            this.levelPrices[i] = length*fibRatios[i];
        }
    }

	private IntOctet paintBounds = new IntOctet();
    public final void draw(Graphics graphics, ChartCanvas chart) {
        // When screenQuad returns null, nothing is painted.
        if (screenQuad(chart, paintBounds) == null) return;
        int x1 = paintBounds.x1;
        int x2 = paintBounds.x2;
        int x3 = paintBounds.x3;
        int x4 = paintBounds.x4;
        int y1 = paintBounds.y1;
        int y2 = paintBounds.y2;
        int y3 = paintBounds.y3;
        int y4 = paintBounds.y4;
        
        // Handles and line circles are shown while the tool is in a nonzero mode or showHandles is
        // set.
        if (mode!=0 || showHandles) {
            MarkerDrawing.drawHandle(graphics, x1, y1, 4, chart.theme);
            MarkerDrawing.drawHandle(graphics, x2, y2, 4, chart.theme);
            MarkerDrawing.drawHandle(graphics, x3, y3, 4, chart.theme);
            MarkerDrawing.drawHandle(graphics, x4, y4, 4, chart.theme);
        }
        graphics.setColor(this.color);
        boolean showCircles = mode!=0 || this.showHandles;
        MarkerDrawing.drawLine(graphics, x1, y1, x2, y2, showCircles);
        MarkerDrawing.drawLine(graphics, x2, y2, x3, y3, showCircles);
        
        graphics.setFont(chart.theme.font);
        FontMetrics metrics = graphics.getFontMetrics();

        // Prices get a "$" prefix unless the chart reports isDataFlag.
        String dataFlag = (chart.isDataFlag())?"":"$";
        for (int i=0; i<levelCount; i++) {
            // Example: p2 at 105 with a base leg of 10 puts the 161.8% line at 105 + 16.18 =
            // 121.18.
            double levelValue = this.points[2].value + this.levelPrices[i];
            int levelY = chart.valueToY(levelValue);
            
            MarkerDrawing.drawDashedLine(graphics, x3, levelY, x4, levelY, false);
            StringBuffer buf = new StringBuffer();
            buf.append(levelLabels[i]).append("   (").append(dataFlag)
            		.append(DecimalFormats.formatAdaptive(levelValue)).append(")");
            
            int sw = metrics.stringWidth(buf.toString());
            graphics.setColor(chart.theme.labelBackground);
            // The label background is filled first, ending one pixel above the line, so the text
            // drawn next sits on it.
            graphics.fillRect(x3, levelY-1-chart.theme.labelHeight, sw, chart.theme.labelHeight);

            graphics.setColor(this.color);
            graphics.drawString(buf.toString(), x3, levelY-2);
        }
    }
}
