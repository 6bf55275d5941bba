/*
 * Measures the change between two points that share one time. Dragging either handle moves both
 * times together, and draw labels the difference and percentage change beside a double-headed
 * arrow.
 */
import java.awt.Graphics;

//=====================================================
// DeltaAnnotation class
//-----------------------------------------------------
public final class DeltaAnnotation extends AnnotationBase implements Annotation
{
	public DeltaAnnotation()
	{
		mode = 1;
		selected = 23;
	}

	//-----------------------------------------
	public final void setValue(
		long time,
		double value
	)
	//-----------------------------------------
	{
		// Special view types round incoming values; handle modes 3 and 4 round their point in
		// every case.
		if (view.isSpecialType()) {
			value=roundValue(value);
		}

		switch (mode) {
			case 1:
				dragTo(time,value);
				if (view.isSpecialType()) {
					points[0].value=roundValue(points[0].value);
					points[1].value=roundValue(points[1].value);
				}
			break;

			case 3:
				// Point 1 follows the new time, so both ends stay at one x.
				points[0].setValues(time, roundValue(value));
				points[1].time=time;
			break;

			case 4:
				points[0].time=time;
				points[1].setValues(time, roundValue(value));
			break;
		}
	}

	//~~~~~~~~~~~~~~~~~~~~~~~~~~
	// draw()
	//------------------------------------------------
	private int labelOffset=0;
	private StringBuffer labelBuffer = new StringBuffer();
	private Rect scratchPoints = new Rect();
	public final void draw(Graphics g, ChartCanvas view)
	//------------------------------------------------
	{
		//-- DRAW LINE
		Rect pts = screenPoints(view,scratchPoints);
		if (pts==null) {
			return;
		}

		//-- DRAW LABEL
		int left = pts.left;
		int top = pts.top;
		int right = pts.right;
		int bottom = pts.bottom;

		g.setColor(view.theme.textColor);
		g.setFont(view.theme.smallFont);

		labelBuffer.setLength(0);

		double 
		lval=points[0].value,
		rval=points[1].value;
		double diff = rval - lval;
		// E.g. from 50 to 55: diff 5 and percent 10, each labelled with a leading "+". Zero and
		// negative differences get no added sign.
		double percent = diff / lval * 100.0;
		String sign = (diff > 0) ? "+" : "";
			
		labelBuffer.append(sign).append(NumberFormatter.threeOptional.format(diff));
		labelBuffer.append(" (").append(sign).append(
			NumberFormatter.shortFormat.format(percent)).append("%)");

		String label=labelBuffer.toString();
		int textWidth = g.getFontMetrics().stringWidth(label);
		int centerX = left - (textWidth/2);
		// Placed 5 pixels above the second point when it is higher on screen, otherwise one line
		// below it.
		int centerY = (bottom < top)
			? bottom-5
			: bottom+view.theme.fontHeight+1;

		// Descent minus font height, computed on first draw, lifts the background box from the
		// baseline to the top of the text.
		if (labelOffset == 0) {
			labelOffset = g.getFontMetrics().getDescent()-view.theme.fontHeight;
		}

		g.fillRect(centerX, centerY+labelOffset, textWidth, view.theme.fontHeight);
		g.setColor(color);

		// Arrow size follows the vertical span: 90 px gives 3, 20 px is clamped up to 1 and 400 px
		// down to 5.
		int arrowStep = Math.abs((pts.bottom - pts.top)/30);
		if (arrowStep <= 0) {
			arrowStep = 1;
		} else if (arrowStep > 5) {
			arrowStep = 5;
		}

		ArrowDrawer.drawDoubleArrow(
			g,
			pts.left, pts.top,
			pts.right, pts.bottom,
			arrowStep);
		g.drawString(label, centerX, centerY);

		//-- DRAW HANDLES
		if (mode != 0 || showHandles) {
			MarkerDrawing.drawHandle(g,pts.left,pts.top,4,view.theme);
			MarkerDrawing.drawHandle(g,pts.right,pts.bottom,4,view.theme);
		}
	}

}
