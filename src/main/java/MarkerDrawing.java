/*
 * Static drawing helpers for annotations: round handles, solid and dashed lines at two widths, a
 * marker shape, a block arrow polygon, and antialiasing toggles that need g to be a Graphics2D.
 * The only state read after loading is markerShape, which the static block builds once and
 * drawMarker moves in place on each call.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;

//=====================================================
// MarkerDrawing class
//-----------------------------------------------------
public final class MarkerDrawing
{
	// INIT STATIC
	private static Polygon markerShape;
	private static int[] markerSizes, markerOffsets;
	private static int markerSizeCount;
	static {
		Polygon shape;
		shape = new Polygon();
		 shape.addPoint(-3,2);
		 shape.addPoint( 4,2);
		 shape.addPoint( 5,3);
		 shape.addPoint( 5,8);
		 shape.addPoint( 7,10);
		 shape.addPoint( 7,11);
		 shape.addPoint( -6,11);
		 shape.addPoint( -6,10);
		 shape.addPoint( -4,8);
		 shape.addPoint( -4,3);
		markerShape = shape;

		//--------------
		// SMALLER MARKER (unused)
		//--------------
		Polygon smallShape;
		smallShape = new Polygon();
		 smallShape.addPoint(-2,1);
		 smallShape.addPoint( 2,1);
		 smallShape.addPoint( 3,2);
		 smallShape.addPoint( 3,5);
		 smallShape.addPoint( 4,6);
		 smallShape.addPoint( 4,7);
		 smallShape.addPoint( -4,7);
		 smallShape.addPoint( -4,6);
		 smallShape.addPoint( -3,5);
		 smallShape.addPoint( -3,2);

		markerSizes = new int[] { 8, 12, 16, 24 };
		int[] none = new int[] { 12, 18, 24, 36 };
		markerOffsets = new int[] { 4, 6, 8, 11 };
		markerSizeCount = markerSizes.length;
	}

	//---------------------------------------------------------------
	public static void drawHandle(
		Graphics g,
		int cx,
		int cy,
		int handleSide,
		ChartTheme theme
	)
	//---------------------------------------------------------------
	{
		// An 8-pixel circle centred on (cx, cy), filled with the theme's handle colour and
		// outlined in black.
		g.setColor(theme.handleColor);
		g.fillOval(cx-4,cy-4,8,8);
		g.setColor(ThemeBase.BLACK);
		g.drawOval(cx-4,cy-4,8,8);
	}

	//---------------------------------------------------------------
	public static void drawDenseDashedLine(
		Graphics g,
		int x1, int y1,
		int x2, int y2,
		double angle,
		double range,
		boolean fat
	)
	//---------------------------------------------------------------
	{
		// The three dashed styles differ only in the two pattern numbers passed to GraphicsUtil: 4
		// and 2 here, then 7 and 4, then 4 and 12. fat chooses a 2.2 stroke over 1.6.
		GraphicsUtil.drawDashedLine(g,x1,y1,x2,y2,4,2,((fat) ? 2.2 : 1.6));
	}

	//---------------------------------------------------------------
	public static void drawDashedLine(
		Graphics g,
		int x1, int y1,
		int x2, int y2,
		boolean fat
	)
	//---------------------------------------------------------------
	{
		GraphicsUtil.drawDashedLine(g,x1,y1,x2,y2,7,4,((fat) ? 2.2 : 1.6));
	}

	//---------------------------------------------------------------
	public static void drawSparseDashedLine(
		Graphics g,
		int x1,int y1,
		int x2, int y2,
		boolean fat
	)
	//---------------------------------------------------------------
	{
		GraphicsUtil.drawDashedLine(g,x1,y1,x2,y2,4,12,((fat) ? 2.2 : 1.6));
	}

	//---------------------------------------------------------------
	public static void drawLine(
		Graphics g, int x1, int y1, int x2, int y2, boolean fat
	)
	//---------------------------------------------------------------
	{
		if (fat) {
			GraphicsUtil.drawThickLine(g,x1,y1,x2,y2,2.2);
		} else {
			GraphicsUtil.drawThickLine(g,x1,y1,x2,y2,1.6);
		}
	}

	//-- MARKER
	//---------------------------------------------------------------
	public static Rectangle drawMarker(
		Graphics g, int x1, int y1, Color backColor, Color lineColor
	)
	//---------------------------------------------------------------
	{
		if (markerShape == null) {
			return null;
		}
		int nx = x1-3, ny = y1+2;
		// Polygon.translate is relative, so the shift is measured from the current first vertex
		// and puts it at (x1-3, y1+2) wherever the last call left it. E.g. from the initial (-3,2)
		// with x1=100 and y1=50, the shift is (100,50).
		markerShape.translate(nx-markerShape.xpoints[0],ny-markerShape.ypoints[0]);

		g.setColor(backColor);
		g.fillPolygon(markerShape);
		g.setColor(lineColor);
		g.drawPolygon(markerShape);
		// Two 2x2 dots, one at the anchor and one 12 pixels below; the returned 12x14 box is for
		// the caller's hit-testing.
		g.fillRect(x1,y1,2,2);
		g.fillRect(x1,y1+12,2,2);

		return new Rectangle(nx-2,ny-1,12,14);
	}

	//-- DRAW ARROW POLYGON
	//---------------------------------------------------------------
	public static Polygon createArrowPolygon(
		int x1,
		int y1,
		int x2,
		int y2,
		boolean up
	)
	//---------------------------------------------------------------
	{
		//- int width components
		int stemw = (x2-x1)/2;
		// stemw is the head's half-width, at least 2, and linew the stem's half-width; y2 is
		// pushed down so the stem spans at least the head. E.g. x1=10, x2=20, y1=0, y2=30, up: tip
		// (15,0), head base (10,5) to (20,5), stem x 13 to 17 down to y 30.
		if (stemw <= 1) {
			stemw = 2;
		}
		int linew = (int)(stemw/2+.9);

		//- vertical
		if (y1 + stemw > y2) {
			y2=y1 + stemw;
		}

		Polygon result = new Polygon();
		if (up) {
			result.addPoint (x1 + stemw, y1);
			result.addPoint (x1, y1 + stemw);
			result.addPoint (x1 + stemw - linew,y1 + stemw);
			result.addPoint (x1 + stemw - linew,y2);
			result.addPoint (x1 + stemw + linew,y2);
			result.addPoint (x1 + stemw + linew, y1 + stemw);
			result.addPoint (x1 + stemw + stemw,y1 + stemw);
		}
		else {
			// Mirrors the up case, with the tip at y2 and the stem reaching up to y1.
			result.addPoint (x1 + stemw, y2);
			result.addPoint (x1, y2 - stemw);
			result.addPoint (x1 + stemw - linew, y2 - stemw);
			result.addPoint (x1 + stemw - linew, y1);
			result.addPoint (x1 + stemw + linew, y1);
			result.addPoint (x1 + stemw + linew, y2 - stemw);
			result.addPoint (x1 + stemw + stemw, y2 - stemw);
		}
		return result;
	}

	//----------------------------
	public static final void enableAntialiasing(
		Graphics g
	)
	//----------------------------
	{
		((Graphics2D)g).setRenderingHint(
			RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);
	}

	//----------------------------
	public static final void disableAntialiasing(
		Graphics g
	)
	//----------------------------
	{
		((Graphics2D)g).setRenderingHint(
			RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_OFF);
	}

}
