/*
 * Paints vertical dashed lines at times offset from the start point p0 by the day offsets in
 * FibLevels, scaled by this tool's spanMillis. The first press places p0 and puts the handle p1 at
 * offset index 5. Dragging that handle in mode 3 recomputes spanMillis, which stretches every zone
 * line through zoneTime. updateHandles turns each zone time into a thin hit polygon for contains
 * and getCursorAt. serialize writes spanMillis ahead of the base data, and deserialize reads it
 * back in the same order.
 */
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Polygon;
import java.util.Vector;

/**
 * Vertical lines at the {@link FibLevels#dayOffsets} from the start point.
 * Dragging the handle changes the span between the lines; the span is
 * saved with the tool.
 */

public final class FibTimeZoneTool extends AnnotationBase implements Annotation {
	
	/**
	 * One zone line and one hit polygon per day offset.
	 */
	private static final int zoneCount = FibLevels.dayOffsets.length;
    
	// in milliseconds; the span is changed by dragging the handle
	
	private static long baseSpanMillis = FibLevels.dayOffsets[5]*86400000;
	/**
	 * Per-instance span that starts at the base span; baseSpanMillis is offset index 5 in days
	 * converted to milliseconds.
	 */
	private long spanMillis = baseSpanMillis;

	/**
	 * Multiplying by this divides by the base span, so zoneTime scales each offset by
	 * spanMillis/baseSpanMillis.
	 */
	private static double inverseSpan = 1.0/baseSpanMillis;
	private Polygon[] hitPolygons;
    
	public FibTimeZoneTool() {
        super();
		this.hitPolygons = new Polygon[zoneCount];
    	this.mode = 1;
        this.selected = 1;
    }

    @Override
    public final void press(long time, double value, int x, int y) {
    	this.lastTime = time;
        // The first press puts p1 at offset index 5 from p0, matching the span that a default
        // spanMillis gives.
        if (this.points[0].time == 0) { // the first press sets both points
            this.points[0].time = time; 
            this.points[1].time = view.timeAxis.shiftTime(points[0].time, (double) FibLevels.dayOffsets[5]); 
        } else if (handles[0].contains(x, y)) {
        	this.mode = 3;
        } else {
            for (int i=0; i<zoneCount; i++) {
                if (this.hitPolygons[i] != null && this.hitPolygons[i].contains(x, y)) {
                	this.mode = 1;
                }
            }
        }
    }
    
    @Override
    public final void setValue(long time, double value) {
        switch (this.mode){
        case 1:
        	this.dragTo(time, value);
        	return;
        case 3:
            this.points[1].time = time;
            // The result equals fraction * baseSpanMillis / dayOffsets[5]; when the fraction
            // equals dayOffsets[5], as with p1's initial place, spanMillis returns to
            // baseSpanMillis.
            this.spanMillis = (long)(view.timeAxis.fractionBetween(this.points[0].time, time) /
                    inverseSpan /FibLevels.dayOffsets[5]);
            return;
        }
    }

	@Override
	public final void commitValue(long time, double value) {
		// A committed value is applied exactly as a drag step.
		this.setValue(time, value);
	}

    private long zoneTime(long startTime, int index) {
        // The shift is dayOffsets[index] * spanMillis / baseSpanMillis, which equals
        // dayOffsets[index] while spanMillis is the base span.
        return view.timeAxis.shiftTime(startTime, inverseSpan*FibLevels.dayOffsets[index]*spanMillis);
    }

    @Override
    public final void updateHandles(ChartCanvas chart) {
        int y1 = chart.getTop();
        int y2 = chart.getBottom();
        for (int i=0; i<zoneCount; i++) {
            long timeI = zoneTime(this.points[0].time, i); 
            // A zone time of 0 is skipped, so that polygon keeps its previous value or stays null.
            if (timeI == 0) continue; 
            int x = chart.timeToX(timeI);
            this.hitPolygons[i] = GraphicsUtil.createArrowPolygon(x, y1, x, y2, 3.0);
        }
        int xEnd = chart.timeToX(this.points[1].time);
        int rowMiddle = (y1+y2)/2;
        // An 8x8 handle centred on p1's x at the vertical middle of the row.
        this.handles[0].reshape(xEnd-4, rowMiddle-4, 8, 8);
    }
    
    @Override
    public final Cursor getCursorAt(int x, int y) {
        if (this.handles[0].contains(x, y)) {
            return Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
        }
        for (int i=0; i<zoneCount; i++) {
            if (this.hitPolygons[i] == null) continue;
            if (this.hitPolygons[i].contains(x, y)) {
                return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
            }
        }
        return null;
    }
        
    @Override
    public final boolean contains(int x, int y) {
        // Passes null for the handle array and tests the zone polygons.
        return containsPoint(x, y, null, this.hitPolygons, zoneCount);
    }

    public final void draw(Graphics graphics, ChartCanvas chart) {
        // An unplaced tool draws nothing.
        if (this.points[0].time == 0) return;
        int y1 = chart.getTop();
        int y2 = chart.getBottom();

        graphics.setColor(color);

        for (int i=0; i<zoneCount; i++) {
            long time = zoneTime(this.points[0].time, i);
            if (time == 0) continue;
            int x = chart.timeToX(time);
            MarkerDrawing.drawDashedLine(graphics, x, y1, x, y2, mode!=0 || showHandles);
        }
        if (mode!=0 || showHandles) {
            MarkerDrawing.drawHandle(graphics, chart.timeToX(this.points[1].time), (y1+y2)/2, 4, chart.theme);
        }
    }
    
    @Override
    public final String serialize() {
    	StringBuffer buf = new StringBuffer();
    	// The span comes first, separated by "{;}" from the base data; deserialize relies on this
    	// order.
    	buf.append(Long.toString(this.spanMillis));
    	buf.append("{;}");
    	buf.append(super.serialize());
    	return buf.toString();
    }
    
    @Override
    public final boolean deserialize(String line) {
    	Vector v = Sample.split(line, "{;}");
    	String spanStr = ((String)v.elementAt(0)).trim();
    	try {
    		// An unparseable span is ignored and leaves the current spanMillis unchanged.
    		this.spanMillis = Long.parseLong(spanStr); 
    	} catch (Exception e) {}
    	// The base data is expected as the second "{;}" part.
    	return super.deserialize(((String)v.elementAt(1)).trim());
    }
}
