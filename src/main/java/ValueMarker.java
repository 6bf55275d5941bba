/*
 * Marks one value with a dashed horizontal line across the whole plot, positioned by point 0 and
 * grabbed through one handle or the line itself. On special view types, point 0 takes the rounded
 * value of point 1 after every setValue.
 */
import java.awt.Graphics;

//=====================================================
// ValueMarker class
//-----------------------------------------------------
public final class ValueMarker extends AnnotationBase implements Annotation
{
	// CTOR
	public ValueMarker()
	{
		mode = 1;
		selected = 16;
	}

	//-------------------------------------------------
	public final void updateHandles( ChartCanvas view )
	//-------------------------------------------------
	{
		int cx = view.timeToX(points[0].time);
		int cy = view.valueToY(points[0].value);

		handles[0].reshape(cx-4,cy-4,8,8);

		// The hit band spans the full plot width at the marker's y, so the line can be grabbed
		// anywhere along it.
		hitArea = GraphicsUtil.createArrowPolygon(
			view.getPlotLeft(), cy,
			view.getPlotRight(), cy,
			3.0);
	}

	private ChartItem pending = null;

	//-----------------------------------------
	public final void setValue(
		long time,
		double value
	)
	//-----------------------------------------
	{
		switch (mode) {
			case 1:
				dragTo(time,value);
			break;

			case 3:
			case 4:
				// Point 1 gets the same value so the rounding step below reads the new one.
				points[0].setValues(time,value);
				points[1].value = value;
			break;
		}

		// the first point takes the rounded value of the second
		if (view.isSpecialType()) {
			points[0].value = roundValue(points[1].value);
		}
	}

	//~~~~~~~~~~~~~~~~~~~~~~~~
	// draw()
	//------------------------------------------------
	public final void draw( Graphics g, ChartCanvas view )
	//------------------------------------------------
	{
		long time = points[0].time;
		if (time == 0) {
			return;
		}

		//-- Y
		double value = points[0].value;
		int cy = view.valueToY(value);

		//-- OFFSCREEN TEST
		int bot = view.getBottom();
		// Rows on or beyond the view's top or bottom edge are not drawn.
		if (cy <= view.getTop() || cy >= bot) {
			return;
		}

		//-- X AND HANDLES
		int cx = view.timeToX(time);
		if (mode != 0 || showHandles) {
			MarkerDrawing.drawHandle(g,cx,cy,4,view.theme);
		}

		//---------------------------------------
		// DRAW MARKER
		//---------------------------------------
		g.setColor(color);

		MarkerDrawing.drawDashedLine(
			g,
			view.getPlotLeft(), cy,
			view.getPlotRight(), cy,
			(mode != 0 || showHandles));

		//---------------------------------------
		// DRAW PRICE LABEL
		//---------------------------------------
		g.setFont(view.theme.labelFont);

		String
		label=null;

		// Only view type 2 gets a "$" label, drawn at the marker's x, 4 pixels above the line.
		switch (view.getType()) {
		case 2:
			label = "$"+NumberFormatter.formatDecimals(value,3,false);
		}

		if (label != null) {
			g.drawString(label,cx,cy-4);
		}

	}

}
