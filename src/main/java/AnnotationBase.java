/*
 * Holds the state and behaviour that chart annotations share: time/value points, each with an
 * 8-pixel handle rectangle, a hit polygon, an edit mode, a colour and a view. press records the
 * pointer and picks the mode: seed both points on the first click, grab a handle, or move the
 * whole shape. Later setValue or applyValue calls read that mode and either move one point or
 * shift all points by the pointer delta. updateHandles must run against the current view before
 * press or getCursorAt test pixels. Points round-trip through Snapshot for serialization and for
 * add/subtract deltas.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Vector;

//=====================================================
// AnnotationBase class
//-----------------------------------------------------
public class AnnotationBase
{

	// ALLOCATE POINTS
	protected AnnotationBase()
	{
		// press, layoutPoints and screenPoints read points 0 and 1 unconditionally, so every
		// annotation needs at least two points.
		allocate(2);
	}

	private boolean initialized = false;

	//---------------------------------------
	// ALLOCATE
	// - always allocates four points
	//---------------------------------------
	protected AnnotationBase(int pointCount)
	//---------------------------------------
	{
		allocate(4);
	}

	private boolean modified = false;

	//-- LINE PROPS
	private int count;

	public final boolean isActive()
	{
		return false;
	}

	// COUNT
	public final int getPointCount()
	{
		return count;
	}

	/**
	 * handles[i] always belongs to points[i]. A point time of zero is what press and screenPoints
	 * treat as not yet placed.
	 */
	private void allocate(int pointCount)
	{
		count = pointCount;

		handles = new Rectangle[pointCount];
		points = new TimeValuePair[pointCount];
		for (int i=0; i < pointCount;) {
			handles[i] = new Rectangle();
			points[i] = new TimeValuePair();
			i++;
		}
	}

	/**
	 * Zero means no id yet; getUid assigns one from the shared counter.
	 */
	private long id=0;
	private static long idCounter = 0;

	// POINTS
	TimeValuePair[] points;

	// MODES
	int selected = -1;

	// HANDLES
	Rectangle[] handles;

	Polygon hitArea;

	/**
	 * 1 moves the whole annotation; 3, 4, 5, 8 and 10 move a single point. The subclasses' draw
	 * shows handles whenever it is non-zero.
	 */
	protected int mode = 0;

	// VIEW
	protected ChartCanvas view = null;
	public final void setView(ChartCanvas view)
	{
		this.view = view;
	}

	// SEL (HANDLE TYPE)
	public final int getSelected()
	{
		return selected;
	}

	/**
	 * Stores pixels unsorted, with left/top from point 0 and right/bottom from point 1, and
	 * allocates a Rect only when out is null so a caller can reuse one.
	 */
	protected final Rect layoutPoints(ChartCanvas view, Rect out)
	{
		int	idx0 = view.timeToX(points[0].time),
		idy0 = view.valueToY(points[0].value),
		idx1 = view.timeToX(points[1].time),
		idy1 = view.valueToY(points[1].value);

		handles[0].reshape(idx0-4, idy0-4,8,8);
		handles[1].reshape(idx1-4, idy1-4,8,8);
		if (out==null) {
			out = new Rect();
		}
		out.left = idx0;
		out.top = idy0;
		out.right = idx1;
		out.bottom = idy1;
		return out;
	}

	/**
	 * Four-point form of layoutPoints, so at least four points must be allocated.
	 */
	protected final IntOctet layoutQuad(ChartCanvas view, IntOctet out)
	{
		int	x1 = view.timeToX(points[0].time),
			x2 = view.timeToX(points[1].time),
			x3 = view.timeToX(points[2].time),
			x4 = view.timeToX(points[3].time),
			y1 = view.valueToY(points[0].value),
			y2 = view.valueToY(points[1].value),
			y3 = view.valueToY(points[2].value),
			y4 = view.valueToY(points[3].value);

		handles[0].reshape(x1-4, y1-4,8,8);
		handles[1].reshape(x2-4, y2-4,8,8);
		handles[2].reshape(x3-4, y3-4,8,8);
		handles[3].reshape(x4-4, y4-4,8,8);

		if (out==null) {
			out = new IntOctet();
		}

		out.x1 = x1;
		out.x2 = x2;
		out.x3 = x3;
		out.x4 = x4;

		out.y1 = y1;
		out.y2 = y2;
		out.y3 = y3;
		out.y4 = y4;
		return out;
	}

	//-------------------------------------------------
	// place the handles over the points; the hit area
	// follows the first two points
	//-------------------------------------------------
	public void updateHandles(ChartCanvas view)
	//-------------------------------------------------
	{
		int x0 = 0, x1 = 0, y0 = 0, y1 = 0;
		for (int i = 0; i < count; i++) {
			int x = view.timeToX(points[i].time);
			int y = view.valueToY(points[i].value);
			// Centres the square: a point at (100,50) gets a handle from (96,46) to (104,54).
			handles[i].reshape(x-4, y-4, 8, 8);
			if (i == 0) {
				x0 = x;
				y0 = y;
			} else if (i == 1) {
				x1 = x;
				y1 = y;
			}
		}
		hitArea = GraphicsUtil.createArrowPolygon(x0, y0, x1, y1, 3.0);
	}

	protected Color color = ThemeBase.BLACK;

	public final ChartCanvas getView()
	{
		return this.view;
	}

	public final void setColor(Color newColor)
	{
		// A translucent colour is replaced by a ColorCache colour built from red, green and blue
		// only, so its alpha is discarded.
		if (newColor.getAlpha() == 0xFF) {
			color = newColor;
		} else {
			color = ColorCache.getColor(
				newColor.getRed(),
				newColor.getGreen(),
				newColor.getBlue());
		}
	}
	public final Color getColor()
	{
		return color;
	}

	protected boolean locked = false;
	public final boolean isLocked()
	{
		return locked;
	}

	protected boolean showHandles = false;
	public final void setShowHandles(boolean showHandles)
	{
		this.showHandles = showHandles;
	}

	public final void setMode(int newMode)
	{
		mode = newMode;
	}

	// UID
	public final long getUid()
	{
		// Ids start at 1 and follow the order of first getUid calls, not construction; once set an
		// id never changes.
		if (id == 0) {
			idCounter++;
			id=idCounter;
		}
		return id;
	}

	//---------------------------------------------
	// SNAPSHOT
	//---------------------------------------------
	public Snapshot getSnapshot()
	//---------------------------------------------
	{
		Snapshot n = new Snapshot(count);
		TimeValuePair[]
		dest = n.points,
		source = this.points;

		for (int i=0; i < count; i++) {
			TimeValuePair.copy(dest[i],source[i]);
		}

		return n;
	}

	//---------------------------------------------
	public void subtract(Snapshot n)
	//---------------------------------------------
	{
		// n must hold at least count points. E.g. time 100, value 5.0 minus time 30, value 1.5
		// gives 70 and 3.5; add with the same snapshot restores it.
		TimeValuePair[] delta=n.points;
		for (int i=0; i < count; i++) {
			points[i].time -= delta[i].time;
			points[i].value -= delta[i].value;
		}
	}

	//---------------------------------------------
	public void add(Snapshot n)
	//---------------------------------------------
	{
		TimeValuePair[] delta=n.points;
		for (int i=0; i < count; i++) {
			points[i].time += delta[i].time;
			points[i].value += delta[i].value;
		}
	}

	/**
	 * deserialize loads parsed points through this; n must hold at least count points.
	 */
	public void assign(Snapshot n)
	{
		TimeValuePair[]
		dest = n.points,
		source = this.points;

		for (int i=0; i < count; i++) {
			TimeValuePair.copy(source[i],dest[i]);
		}
	}

	protected static final int
	separatorLength = "{'}".length();

	long lastTime;
	double lastValue;

	//---------------------------------------------
	// SERIALIZE
	//---------------------------------------------
	public String serialize()
	//---------------------------------------------
	{
		// Writes the Snapshot text, a separator, the packed colour and a closing separator;
		// deserialize splits on the same separator.
		StringBuffer sb=new StringBuffer();
		//-- POINTS
		sb.append(getSnapshot().serialize());
		sb.append("{'}");
		//-- COLOR
		sb.append(encodeColor(color));
		sb.append("{'}");
		return sb.toString();
	}

	protected static String encodeColor(Color color)
	{
		// Packs RGB into 24 bits and drops alpha: red 255, green 128, blue 0 gives 16711680 +
		// 32768 = 16744448.
		int colorValue = (color.getRed() << 16)
			| (color.getGreen() << 8)
			| color.getBlue();
		return Integer.toString(colorValue);
	}

	//---------------------------------------------
	public boolean isValid()
	//---------------------------------------------
	{
		return true;
	}

	//---------------------------------------------
	// DESERIALIZE
	//---------------------------------------------
	public boolean deserialize(String cookie)
	//---------------------------------------------
	{
		Vector parts = Sample.split(cookie,"{'}");
		String
		coordinates=(String)parts.elementAt(0),
		sColor =(String)parts.elementAt(1);

		Snapshot n=Snapshot.parse(coordinates);

		assign(n);

		setColor(decodeColor(sColor));

		isValid();

		return true;
	}

	protected static Color decodeColor(String encoded)
	{
		// Reverses encodeColor; non-numeric text makes Integer.valueOf throw
		// NumberFormatException.
		int value = Integer.valueOf(encoded).intValue();
		int red = (value >> 16) & 0xff;
		int green = (value >> 8) & 0xff;
		int blue = value & 0xff;
		return ColorCache.getColor(red, green, blue);
	}

	//-------------------------------------------------
	protected static boolean containsPoint(
		int x,
		int y,
		Rectangle[] rects,
		Polygon[] polygons,
		int polygonCount)
	//-------------------------------------------------
	{
		// Handles are tested before polygons. Only the first polygonCount polygon entries are
		// read, skipping nulls, so polygonCount must not exceed the array length.
		if (rects != null) {
			int handleLen = rects.length;
			for (int i=0; i < handleLen; i++) {
				if (rects[i].contains(x,y)) {
					return true;
				}
			}
		}

		if (polygons != null) {
			for (int i=0; i < polygonCount; i++) {
				if (polygons[i] != null) {
					if (polygons[i].contains(x, y)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	//----------------------------
	public void release(
		long atTime,
		double atValue,
		int pixelX,
		int pixelY
	)
	{
	}

	//----------------------------
	public void press(
		long atTime,
		double atValue,
		int pixelX,
		int pixelY)
	//----------------------------
	{
		// Set first so the next drag step measures its delta from this press.
		lastTime = atTime;
		lastValue = atValue;

		//-- FIRST CLICK
		if (points[0].time == 0) {
			points[0].time = atTime;
			points[0].value = atValue;
			points[1].time = atTime;
			points[1].value = atValue;
			mode = 4;
			return;
		}

		//-- CLICK
		boolean inHandle = false;
		// The first handle under the pointer wins, and its index selects the mode, e.g. handle 1
		// gives mode 4.
		for (int i = 0; i < count;) {
			if (handles[i].contains(pixelX,pixelY)) {
				mode = Annotation.modeIndices[i];
				inHandle = true;
				break;
			}
			i++;
		}

		// A press on neither a handle nor hitArea leaves the mode unchanged.
		if (!inHandle) {
			if (hitArea.contains(pixelX,pixelY)) {
				mode = 1;
				return;
			}
		}
		return;
	}


	//-------------------------------------------------
	protected static double roundValue( double v )
	//-------------------------------------------------
	{
		// The step grows with magnitude: 0.001 below 0.2, 0.005 below 2, else 0.01. E.g. 1.2345 ×
		// 200 = 246.9, plus 0.5 truncates to 247, giving 1.235.
		if (v < 0.2) {
			return (int)((v*1000)+0.5) / 1000d;
		}

		if (v < 2.0) {
			return (int)((v*200)+0.5) / 200d;
		}
		return (int)((v*100)+0.5) / 100d;
	}

	//----------------------------
	protected final void dragTo(long atTime, double atValue)
	//----------------------------
	{
		moveWithSnap(atTime,atValue,false);
	}

	//----------------------------
	private void moveWithSnap(long atTime, double atValue, boolean snap)
	//----------------------------
	{
		double deltaValue = atValue - lastValue;

		// The time part of the move is taken as an axis fraction and applied to each placed point
		// with shiftTime. Zero times stay unset, and shifted times of zero or below are ignored.
		double timespan = view.timeAxis.fractionBetween(lastTime,atTime);

		for (int i = 0; i < count; i++) {
			if (points[i].time != 0) {
				long newtime = view.timeAxis.shiftTime(points[i].time,timespan);
				if (newtime > 0)
				{
					points[i].time = newtime;
				}
			}
		}

		lastTime = atTime;

		if (snap) {

			// Moves smaller than one step return before lastValue changes, so they accumulate
			// until they exceed the step. Larger moves round to the nearest step: 0.027 × 100 =
			// 2.7, plus 0.5 truncates to 3, giving 0.03; -0.027 gives -0.03.
			double snapper = (atValue < 1) ? 0.005 : 0.01;

			if (Math.abs(deltaValue) < snapper) {
				return;
			}
			else {
				snapper = 1 / snapper;
				if (deltaValue > 0) {
					deltaValue = (int)((deltaValue*snapper)+.5)/snapper;
				} else {
					deltaValue = (int)((deltaValue*snapper)-.5)/snapper;
				}
			}
		}

		lastValue = atValue;

		for (int i = 0; i < count;) {
			points[i].value += deltaValue;
			i++;
		}
	}

	//----------------------------
	public void setValue(
		long time,
		double value)
	//----------------------------
	{
		applyValue(time,value,false);
	}

	//----------------------------
	public final void applyValue(
		long time,
		double value,
		boolean snap
	) //----------------------------
	{
		// Mode 1 shifts every point. Handle modes 3, 4, 5, 8 and 10 map back to points 0 to 4; any
		// other mode changes nothing.
		switch (mode) {

			case 1:
			moveWithSnap(time,value,snap);
			return;

			default:
			int pointIndex = -1;

			// handle mode to point index
			switch (mode) {
			case 3:
				pointIndex = 0; break;
			case 4:
				pointIndex = 1; break;
			case 5:
				pointIndex = 2; break;
			case 8:
				pointIndex = 3; break;
			case 10:
				pointIndex = 4; break;
			}
			if (pointIndex != -1) {
				points[pointIndex].time=time;

				if (snap) {
					points[pointIndex].value = roundValue(value);
				} else {
					points[pointIndex].value = value;
				}
			}
		}
	}

	//----------------------------
	public void commitValue(long atTime, double atValue)
	//----------------------------
	{
		setValue(atTime,atValue);
		// Mode 1 afterwards makes further drags move the whole annotation, not the point just
		// placed.
		mode = 1;
	}

	//----------------------------
	public static boolean containsInRects(
		int pixelX, int pixelY, Rectangle[] rects
	)
	//----------------------------
	{
		if (rects != null) {
			int handleLen = rects.length;
			for (int i=0; i < handleLen; i++) {
				if (rects[i].contains(pixelX,pixelY)) {
					return true;
				}
			}
		}
		return false;

	}

	//----------------------------
	public static Cursor cursorFor(int x, int y,
		Rectangle[] rects, Polygon[] polygons, int polygonCount)
	//----------------------------
	{
		// Handles take priority over polygons; null means the position is over neither.
		if (containsInRects(x,y,rects)) {
			return Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
		}
		if (polygons != null) {
			for (int i=0; i < polygonCount; i++) {
				if (polygons[i] != null && polygons[i].contains(x, y)) {
					return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
				}
			}
		}
		return null;
	}
	public Cursor getCursorAt(int x, int y)
	{
		// hitArea must already have been built by updateHandles.
		if (containsInRects(x,y,handles)) {
			return Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
		}
		if (hitArea.contains(x,y)) {
			return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
		}
		return null;
	}

	public final Rect screenPoints(ChartCanvas view, Rect pts)
	{
		// Null while point 0 is unplaced, so draw can skip it. Unlike layoutPoints, this leaves
		// the handles untouched.
		if (points[0].time == 0) {
			return null;
		}
		if (pts == null) {
			pts = new Rect();
		}
		pts.left = view.timeToX(points[0].time);
		pts.right = view.timeToX(points[1].time);

		pts.top = view.valueToY(points[0].value);
		pts.bottom = view.valueToY(points[1].value);
		return pts;
	}

	public final IntOctet screenQuad(ChartCanvas view, IntOctet pts)
	{
		if (points[0].time == 0) {
			return null;
		}
		if (pts == null) {
			pts = new IntOctet();
		}

		pts.x1 = view.timeToX(points[0].time);
		pts.x2 = view.timeToX(points[1].time);
		pts.x3 = view.timeToX(points[2].time);
		pts.x4 = view.timeToX(points[3].time);

		pts.y1 = view.valueToY(points[0].value);
		pts.y2 = view.valueToY(points[1].value);
		pts.y3 = view.valueToY(points[2].value);
		pts.y4 = view.valueToY(points[3].value);

		return pts;
	}

	//----------------------------
	public boolean contains(
		int x,
		int y)
	//----------------------------
	{
		// The null check lets hit-testing run before the first updateHandles.
		return (containsInRects(x,y,handles)
			|| (hitArea != null && hitArea.contains(x, y)));
	}

	public static boolean isEditMode(int selected)
	{
		switch (selected) {
			case 11:
			case 12:
			case 14:
			return true;
		}
		return false;
	}

	public void handleEvent(Object o,int parm) {}

}
