/*
 * Declares what every chart annotation supports: placing and moving its points through press,
 * setValue, commitValue and release; laying out and drawing them on a ChartCanvas; hit-testing and
 * choosing a cursor; and saving its points as Snapshots or strings. DeltaAnnotation and
 * ValueMarker implement it through AnnotationBase. The static modeIndices table gives the edit
 * mode entered when the handle at each index is grabbed.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;

//=====================================================
// Annotation class
//-----------------------------------------------------
public interface Annotation
{

	// INIT STATIC
	// mode for each handle index
	public static int[] modeIndices = {
		3,
		4,
		5,
		8,
		10 };

	// METH

	//------------------------------------------------------
	// ~o~ SETTERS/GETTERS ~o~
	//------------------------------------------------------
	public void setMode(int mode);
	public boolean isActive();

	//--------------------------
	// COMMON PROPS
	//
	public int getPointCount();
	public long getUid();
	public int getSelected();
	public ChartCanvas getView();
	public void setView(ChartCanvas view);

	public Color getColor();
	public void setColor(Color color);

	public boolean isLocked();

	public void setShowHandles(boolean show);

	// COMMON HANDLERS
	//
	public void press(long atTime, double atValue, int pixelX, int pixelY);
	/**
	 * In the shown implementations this rebuilds the handle rectangles and hit area from the view,
	 * and press and getCursorAt rely on it having run.
	 */
	public void updateHandles(ChartCanvas view);
	public void setValue(long time, double value);
	public void commitValue(long time,double value);
	public void handleEvent(Object o,int parm);
	public void draw(Graphics g, ChartCanvas view);
	public Cursor getCursorAt(int x, int y);

	public void release(long atTime, double atValue, int pixelX, int pixelY);
	public boolean contains(int x, int y);

	//------------------------------------------------------
	// ~o~ SERIALIZATION ~o~
	//------------------------------------------------------
	public Snapshot getSnapshot();
	public void subtract(Snapshot n);
	public void add(Snapshot n);

	public String serialize();
	public boolean deserialize(String cookie);
}
