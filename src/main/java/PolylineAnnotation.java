import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Polygon;
import java.util.Vector;

/**
 * A freehand polyline. Press starts it, each drag step adds or extends a sample, and later moves
 * shift the whole line through offsetTime and offsetValue without touching the samples.
 */
final public class PolylineAnnotation
  extends AnnotationBase
  implements Annotation
{
  private Vector samples = new Vector(40, 20);
  private Vector segments = new Vector(40, 20);

  public PolylineAnnotation()
  {
    // Stays in mode 1 until the first press switches it to 4 to begin drawing.
    mode = 1;
    selected = 9;
  }

  /**
   * Returns <code>true</code> if this annotation should respond to a touch
   * in the passed coordinate location.
   */
  @Override
  public final boolean contains(int x, int y) 
  {
    // segments is empty until updateHandles builds it, so before then no point is a hit.
    Polygon poly;
    for (int i = 0; i < segments.size(); i++)
    {
      poly = (Polygon)segments.elementAt(i);
      if (poly.contains(x, y))
        return true;
    }
    return false;
  }

  /**
   * Checks to see if this is a sufficient cursor hit to require adjustment
   * cursor.
   *
   * @param x,y point in cursor space
   */
  @Override
  public final Cursor getCursorAt(int x, int y)
  {
    if (contains(x, y))
      return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
    return null;
  }

  /**
   * Forces the handles to be updated. 
   */
  @Override
  public final void updateHandles(ChartCanvas view)
  {
    Sample s;
    s = (Sample)samples.elementAt(0);
    // offsetTime is kept as days times 8.64E07, and dividing gives back the day count that
    // shiftTime takes. At least one sample is required. The same offsets as draw are used so hits
    // line up with the drawn line.
    double dt = (double)offsetTime / 8.64E07;
    int prevX, prevY;
    prevX = view.timeToX(this.view.timeAxis.shiftTime(s.time, dt));
    prevY = view.valueToY(s.value + offsetValue);

    Polygon poly;
    segments.removeAllElements();
    for (int i = 1; i < samples.size(); i++)
    {
      s = (Sample)samples.elementAt(i);
      int nextX = view.timeToX(this.view.timeAxis.shiftTime(s.time, dt));
      int nextY = view.valueToY(s.value + offsetValue);
      poly = GraphicsUtil.createArrowPolygon(prevX, prevY, nextX, nextY, 3.0);
      segments.addElement(poly);
      prevX = nextX;
      prevY = nextY;
    }
  }

  /**
   * Handles mouse presses.
   *
   * @param evt_ts the current time position of the mouse.
   * @param evt_val the current value position of the mouse.
   * @param evt_x the x pixel location of the mouse
   * @param evt_y the y pixel location of the mouse
   */
  @Override
  public final void press(long evt_ts, double evt_val, int evt_x, int evt_y)
  {
    lastTime = evt_ts;
    lastValue = evt_val;
    // On the first press, record the first sample; the next setValue adds the second.
    if (points[0].time == 0)
    {
      points[0].setValues(evt_ts, evt_val);
      Sample s = new Sample(this, evt_ts, evt_val);
      samples.addElement(s);
      mode = 4;
      return;
    }

    // A press on a segment starts a move. lastTime and lastValue are set above so the move is
    // measured from this press.
    Polygon poly;
    for (int i = 0; i < segments.size(); i++)
    {
      poly = (Polygon)segments.elementAt(i);
      if (poly.contains(evt_x, evt_y))
      {
        mode = 1;
        return;
      }
    }
  }

  /**
   * Drawing offsets (for moving).
   */ 
  private long offsetTime = 0;
  private double offsetValue = 0;

  /**
   * Handles events from the viewer that allow resizing/moving of the
   * annotation.
   *
   * @param evt_ts the current time position of the mouse.
   * @param evt_val the current value position of the mouse.
   */
  @Override
  public final void setValue(long evt_ts, double evt_val)
  {
    int N;
    Sample s, sNew, sPrev, sParent;
    long t1, t2;
    double v1, v2;
    long dt1, dt0;
    double dv1, dv0;
    double prevSlope, slope;
    double delta;

    switch (mode)
    {
      // initial drag placement - add the second sample
      case 4:
        s = new Sample(this, evt_ts, evt_val);
        samples.addElement(s);
        mode = 5;
        this.points[1].setValues(evt_ts, evt_val);
        break;

      // is this a redundant segment?
      case 5:
        N = samples.size();
        // Samples are always appended until there are three.
        if (N <= 2)
        {
          s = new Sample(this, evt_ts, evt_val);
          samples.addElement(s);
          this.points[1].setValues(evt_ts, evt_val);
          return;
        }
        // get the last two elements of the vector and calculate delta of previous
        sParent = (Sample)samples.elementAt(N - 2);
        sPrev = (Sample)samples.elementAt(N - 1);
        t1 = sParent.time;
        v1 = sParent.value;
        t2 = sPrev.time;
        v2 = sPrev.value;
        dt0 = t2 - t1;
        dv0 = v2 - v1;

        // calculate the delta from current position to previous
        t2 = evt_ts;
        v2 = evt_val;
        dt1 = t2 - t1;
        dv1 = v2 - v1;

        // The new point extends the last segment when both segments are horizontal, both vertical,
        // or their slopes differ by under 4% of the previous slope. Example: previous slope 2.0
        // and new slope 2.05 give f = 0.025, so the last sample moves to the mouse instead of a
        // new one being added.
        boolean redundant = false;
        if (dt0 != 0 && dt1 != 0)
          if (dv0 == 0 || dv1 == 0)
          {
            if (dv0 == dv1)
              redundant = true;
          }
          else
          {
            prevSlope = dv0 / dt0;
            slope = dv1 / dt1;
            double f = Math.abs(Math.abs(slope - prevSlope) / prevSlope);
            if (f < 0.04)
              redundant = true;
          }
        else if (dt0 == dt1)
            redundant = true;

        // if not redundant allocate new samples
        if (!redundant)
        {
          sNew = new Sample(this, evt_ts, evt_val);
          samples.addElement(sNew);
        }
        else
        {
          sNew = (Sample)samples.elementAt(N-1);
          sNew.time = evt_ts;
          sNew.value = evt_val;
        }
        break;

      case 1: // Move the entire amazing thing
        // lastValue and lastTime advance on each call, so every event adds only its own step to
        // the offsets. Example: a step of 1.5 days adds 129,600,000 to offsetTime.
        delta = evt_val-lastValue;
        lastValue = evt_val;
        offsetValue += delta;

        double days = view.timeAxis.fractionBetween(lastTime, evt_ts);
        lastTime = evt_ts;
        offsetTime += (long)(days * 8.64E07);
        break;
    }
  }

  /**
   * Commits this action to finalize the processing for the segment.
   *
   * @param t1,v1 coordinates.
   */
  @Override
  public final void commitValue(long t1, double v1)
  {
    setValue(t1, v1);
    mode = 1;
  }

  @Override
  public final Snapshot getSnapshot()
  {
    // Only the move offsets are carried, in the first point; the second point is zeroed.
    Snapshot snapshot = new Snapshot(2);
    snapshot.points[0].setValues(offsetTime, offsetValue);
    snapshot.points[1].setValues(0L, 0.0);
    return snapshot;
  }

  /**
   * Subtracts the specified snapshot delta from this object.
   * 
   * @param snapshot the object that should be subtracted from this instance
   */
  @Override
  public final void subtract(Snapshot snapshot) 
  {
    offsetTime -= snapshot.points[0].time;
    offsetValue -= snapshot.points[0].value;
  }

  /**
   * Adds the specified snapshot object to this object.
   * 
   * @param snapshot the object that should be added
   */
  @Override
  public final void add(Snapshot snapshot) 
  {
    offsetTime += snapshot.points[0].time;
    offsetValue += snapshot.points[0].value;
  }

  /**
   * Sets the offsets of this instance to those of the snapshot.
   * 
   * @param snapshot parent data
   */
  @Override
  public final void assign(Snapshot snapshot)
  {
    offsetTime = snapshot.points[0].time;
    offsetValue = snapshot.points[0].value;
  }

  /**
   * Renders this annotation to the specified <code>Graphics</code> instance,
   * using the specified <code>ChartCanvas</code> to draw in the coordinate space.
   *
   * @param g The <code>Graphics</code> to render this instance to.
   * @param view The parent <code> ChartCanvas</code> that this item belongs to,
   * used to obtain the coordinate space.
   */
  public final void draw(Graphics g, ChartCanvas view)
  {
    if (points[0].time == 0) return;

    int x1, y1, x2, y2;
    long t1;
    double v1;
    Sample s;
    double dt = (double)offsetTime / 8.64E07;
    s = (Sample)samples.elementAt(0);
    t1 = s.time;
    v1 = s.value + offsetValue;
    x1 = view.timeToX(this.view.timeAxis.shiftTime(t1, dt));
    y1 = view.valueToY(v1);

    g.setColor(color);
    for (int i = 1; i < samples.size(); i++)
    {
      s = (Sample)samples.elementAt(i);
      t1 = s.time;
      v1 = s.value + offsetValue;
      x2 = view.timeToX(this.view.timeAxis.shiftTime(t1, dt));
      y2 = view.valueToY(v1);

      // While drawing, a sample on the same pixel as its predecessor is dropped. i-- keeps the
      // next sample from being skipped.
      if (mode == 5 && x1 == x2 && y1 == y2)
        samples.removeElementAt(i--);
      else
      {
        MarkerDrawing.drawDenseDashedLine(g, x1, y1, x2, y2, 4.0, 2.0, (mode != 0 || showHandles));
        x1 = x2;
        y1 = y2;
      }
    }
  }

  /**
   * Serialize this annotation to string.
   * 
   * @return the seralized form.
   */
  @Override
  public final String serialize()
  {
    // The format is the count, then time and value for each sample, then the colour and "{'}". The
    // offsets are baked into the written positions.
    StringBuffer sb = new StringBuffer();
    sb.append(Integer.toString(samples.size()));
    sb.append(",");
    int i;
    for (i = 0; i < samples.size(); i++)
    {
      Sample s = (Sample)samples.elementAt(i);
      // a moved annotation is saved where it is drawn
      long t = offsetTime == 0 ? s.time : view.timeAxis.shiftTime(s.time, (double)offsetTime / 8.64E07);
      // The low 16 bits of time are dropped and come back as zeros: 0x12345 is written as 1 and
      // read back as 0x10000.
      sb.append(Long.toString(t >> 16));
      sb.append(",");
      // Values are written at float precision.
      sb.append(Float.toString((float)(s.value + offsetValue)));
      sb.append(",");
    }
    sb.append(encodeColor(color));
    sb.append("{'}");
    return sb.toString();
  }

  /**
   * Constructs an annotation from the serialized string.
   * 
   * @return <code>true</code> if successful.
   */
  @Override
  public final boolean deserialize(String data)
  {
    int idx = 0;
    int startIdx = 0;
    startIdx = data.indexOf(",");
    if (startIdx == -1) return false;
    long l;
    double v;

    int N = Integer.valueOf(data.substring(0, startIdx)).intValue();
    Sample s;
    samples.removeAllElements();
    idx = startIdx + 1;
    for (int i = 0; i < N; i++)
    {
      startIdx = data.indexOf(",", idx);
      // A missing comma returns false, keeping the samples read so far.
      if (startIdx == -1) return false;
      s = new Sample(this, 0L, 0.0);

      l = Long.valueOf(data.substring(idx, startIdx)).longValue();
      s.time = l << 16;

      idx = startIdx + 1;
      startIdx = data.indexOf(",", idx);
      if (startIdx == -1) return false;
      v = Double.valueOf(data.substring(idx, startIdx)).doubleValue();
      s.value = v;
      idx = startIdx + 1;
      samples.addElement(s);
      // Setting points[0].time marks the line as placed for draw and press.
      if (i == 0)
        points[0].time = s.time;
    }
    int endIdx = data.indexOf("{'}", idx);
    if (endIdx == -1) return false;
    String colorText = data.substring(idx, endIdx);
    color = decodeColor(colorText);
    return true;
  }
}
