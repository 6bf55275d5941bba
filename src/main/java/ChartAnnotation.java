import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.util.Vector;

/**
 * A text box with a pointed tail aimed at an anchor on the chart. points[0] holds the anchor, and
 * points[1] holds the box's top-left corner in chart coordinates.
 */
final public class ChartAnnotation
  extends AnnotationBase
  implements Annotation
{
  /**
   * Annotation used to mark a point on the chart. This 'flag' annotation
   * places a box with custom format text and a little arrow flag that can
   * be moved independently of the point being marked.
   *
   */
  private static String defaultFontName = "MonoSpaced";

  /**
   * layout fills only slots 0 to 3, one for each box edge, so anything reading this array must
   * skip null entries.
   */
  private Polygon hitPolygons[] = new Polygon[7];
  private Vector lines;
  
  private static Color backColor = new Color(13, 66, 116, 180);
  private static Color frameColor = new Color(3, 31, 58, 180);
  private static Color textColor = new Color(255, 255, 255);
  
  private String text = "";
  private String fontName = defaultFontName;
  private int fontSize = 12;
  private int fontStyle = Font.PLAIN;
  private boolean useRawValue = false;
  private boolean autoPlacement = true;
  private Dimension offset = new Dimension(6, -12);
  private boolean showGuide = true;
  private int polyX[] = new int[7];
  private int polyY[] = new int[7];
  private Point anchors[] = new Point[3]; // 0 = anchor, 1 = top left 2 = bottom right
  private Dimension boxSize = new Dimension();
  private boolean noDataFlag = false;
  private Rect bounds = new Rect();
  private int tailX[] = new int[3];
  private int tailY[] = new int[3];
  private boolean linesValid = true;
  private Font font = null;

  /**
   * Instantiates a new ChartAnnotation.
   */
  public ChartAnnotation()
  {
    lines = new Vector();
    // placement mode: releases position the anchor until the first commit
    mode = 6;
    selected = 14;
    anchors[0] = new Point();
    anchors[1] = new Point();
    anchors[2] = new Point();
  }

  public final void setNoData(boolean f)
  {
    noDataFlag = f;
  }

  public final void hideGuide(boolean guide)
  {
    showGuide = false;
  }

  /**
   * Shows or hides the vertical guide line through the anchor.
   */
  public final void setVertical(boolean vertical)
  {
    showGuide = vertical;
  }

  /**
   * A locked (not editable) annotation opens no text dialog when clicked.
   */
  public final void setEditable(boolean editable)
  {
    locked = !editable;
  }

  /*
   * Breaks the string into seperate pieces, parsing for new lines 
   */
  private void splitLines(Graphics g, int wrapWidth)
  {
    lines.removeAllElements();
    int nl, i = 0;
    String line;
    while(true)
    {
      nl = text.indexOf("\n", i);
      if(nl == -1) break;
      line = text.substring(i, nl);
      lines.addElement(line.trim());
      i = nl+1;
    }
    line = text.substring(i);
    lines.addElement(line.trim());
  }

  /**
   * Checks to see if this is a sufficient cursor hit to require adjustment
   * cursor.
   *
   * @param x x-coordinate of a point in cursor space.
   * @param y y-coordinate of a point in cursor space.
   * @return Cursor the cursor that should be registered.
   */
  @Override
  public final Cursor getCursorAt(int x, int y)
  {
    Cursor cursor;
    if ((cursor = AnnotationBase.cursorFor(x, y, handles, hitPolygons, hitPolygons.length)) == null)
      if (hitArea.contains(x, y))
        cursor = Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
    return cursor;
  }

  /**
   * bounds.right and bounds.bottom act as the box's top-left corner, and boxSize extends them to
   * the far corner. With resetAnchor, the anchor takes bounds.left and bounds.top and the box is
   * marked stale.
   */
  private void layout(ChartCanvas view, boolean resetAnchor)
  {
    layoutPoints(view, bounds);
    int l = bounds.left, t = bounds.top, r = bounds.right, b = bounds.bottom;
    int r2 = r + boxSize.width, b2 = b + boxSize.height;

    if (resetAnchor)
    {
      anchors[0].x = l;
      anchors[0].y = t;
      // -9999 marks the box as stale, and draw calls computeBox on its next pass.
      anchors[1].x = -9999;
    }

    hitArea = GraphicsUtil.createRectPolygon(r, b, r2, b2);
    hitPolygons[0] = GraphicsUtil.createArrowPolygon(r, b, r2, b, 3.0);
    hitPolygons[1] = GraphicsUtil.createArrowPolygon(r2, b, r2, b2, 3.0);
    hitPolygons[2] = GraphicsUtil.createArrowPolygon(r, b2, r2, b2, 3.0);
    hitPolygons[3] = GraphicsUtil.createArrowPolygon(r, b, r, b2, 3.0);
  }

  /**
   * Forces the handles to be updated.
   * 
   * @param view the current Chart View instance
   */
  @Override
  public final void updateHandles(ChartCanvas view)
  {
    layout(view, true);
  }

  /**
   * Requests a refresh of the handle positions, which will update based on
   * auto placement rules.
   */
  public final void refresh()
  {
    // An x of 0 makes x come from the time. A y of 0 is not the -99999 sentinel, so y comes from
    // the stored value.
    placeAnchor(points[0].time, points[0].value, 0, 0);
  }

  public final void placeAnchor(long time, double value, int x, int y)
  {
    LabeledRange range = null;
    
    if (!useRawValue)
    {
      // query the current view to see what the value is of this item
      range = view.createPoint(time);

      // if we got a data view use its label
      String tempText = null;
      // When noDataFlag is set and there is no label, text becomes null and the method returns
      // before moving the anchor. draw then paints nothing.
      if (range != null && range.label != null)
        tempText = range.label;
      else if (!noDataFlag)
        tempText = "(No Data)";
      
      // has the label changed or gone away?
      if (tempText == null || !tempText.equals(text))
      {
        text = tempText;
        if (text == null)
          return;
        linesValid = false;
      }

      // -99999 asks for an end of the range: min when min lies farther from the top than max lies
      // from the bottom, otherwise max.
      if (y == -99999 && range != null && range.max > range.min)
        y = (range.min - view.topY) > view.size.height - (range.max - view.topY) ? range.min : range.max;
      else
        y = view.valueToY(value);

      // A range.max of -99999 means only the current value is used. Otherwise y is clamped into
      // [min, max].
      if (range != null)
      {
        if (range.max == -99999)
          y = range.current;
        else if (y > range.max)
          y = range.max;
        else if (y < range.min)
          y = range.min;
      }
      // Convert back so that points[0] holds the value of the clamped pixel, not the raw mouse
      // value.
      value = view.toValue(y);
      if (x == 0)
        x = view.timeToX(time);
    }
    else
    {
    	x = view.timeToX(time);
    	y = view.valueToY(value);
    }
    
    points[0].setValues(time, value);
    anchors[0].x = x;
    anchors[0].y = y;
    anchors[1].x = -9999;
  }

  /**
   * Measures the text with the font currently set on g, so draw must set the font first. A null
   * Graphics leaves the box unchanged.
   */
  private void computeBox(Graphics g)
  {
    if(g == null) return;

    boxSize.height = 6;
    boxSize.width = 0;
    FontMetrics fm = g.getFontMetrics();

    int lineWidth = 0;
    for(int i=0;i<lines.size();i++)
    {
      // Adds 10 pixels of padding, and draw indents the text by 5.
      lineWidth = fm.stringWidth((String)lines.elementAt(i)) + 10;
      if(boxSize.width < lineWidth) boxSize.width = lineWidth;
      boxSize.height += fm.getHeight();
    }

    // The box goes offset.width to the right of the anchor, or flips left if it would pass the
    // plot's right edge. Vertically it goes toward the larger free space and is then clamped
    // inside the view. With the default offset of (6, -12), the box top sits 12 pixels below the
    // anchor, or the box bottom sits 12 pixels above it.
    if (autoPlacement)
    {
      // Offset from main anchor
      anchors[1].x = anchors[0].x + offset.width;
      if (anchors[1].x + boxSize.width > view.getPlotRight())
        anchors[1].x = anchors[0].x - offset.width - boxSize.width;
      if (view.getBottom() - anchors[0].y > anchors[0].y - view.getTop())
        anchors[1].y = anchors[0].y - offset.height;
      else
        anchors[1].y = anchors[0].y - boxSize.height + offset.height;
      if (anchors[1].y < view.getTop())
        anchors[1].y = view.getTop();
      else if (anchors[1].y + boxSize.height > view.getBottom())
        anchors[1].y = view.getBottom() - boxSize.height;

      // If clamping left the anchor inside the box, the box is shifted so its right edge sits
      // offset.width to the right of the anchor.
      if (anchors[0].x <= anchors[1].x + boxSize.width && anchors[0].x >= anchors[1].x && anchors[0].y <= anchors[1].y + boxSize.height && anchors[0].y >= anchors[1].y)
        anchors[1].x = anchors[0].x + offset.width - boxSize.width;
      else if (anchors[1].x < view.getPlotLeft())
        anchors[1].x = view.getPlotLeft() + 2;

      // Stores the corner in chart coordinates so the box can be rebuilt when autoPlacement is
      // off. draw and contains also wait for points[1].time to be set.
      points[1].setValues(view.toTime(anchors[1].x, false), view.toValue(anchors[1].y));
    }
    else
    {
      anchors[1].x = view.timeToX(points[1].time);
      anchors[1].y = view.valueToY(points[1].value);
    }


    // Correct box coordinate anchor resets
    anchors[2].x = anchors[1].x + boxSize.width;
    anchors[2].y = anchors[1].y + boxSize.height;

    // Place poly array
    polyX[0] = anchors[1].x;
    polyX[1] = anchors[2].x;
    polyX[2] = anchors[2].x;
    polyX[3] = anchors[1].x;
    polyY[0] = anchors[1].y;
    polyY[1] = anchors[1].y;
    polyY[2] = anchors[2].y;
    polyY[3] = anchors[2].y;

    // Now place the tail pointing at the anchor
    int diffM = (boxSize.width - boxSize.height) / 2;
    int k=0;
    int midX = anchors[1].x + (int)((double)boxSize.width/2.0);
    int midY = anchors[1].y + (int)((double)boxSize.height/2.0);
    int distX = (midX - anchors[0].x);
    int distY = (midY - anchors[0].y);

    if (Math.abs(distY) + diffM > Math.abs(distX))
    {
      // draw triangle on X axis
      if (distY == 0)
        distY = 1;

      // Finds where the line from the centre to the anchor crosses the top or bottom edge.
      // Example: centre (150,115), anchor (100,40) and height 30 give 150 - 50*15/75 = 140. The
      // 10-pixel base is then kept inside the box.
      int x1 = midX - (int)((distX * Math.abs(midY - anchors[2].y)) / Math.abs(distY));
      int x2 = x1 - 5;
      int x3 = x1 + 5;
      if (x2 < anchors[1].x)
      {
        x2 = anchors[1].x;
        x3 = anchors[1].x + 10;
      }
      else if (x3 > anchors[2].x)
      {
        x3 = anchors[2].x;
        x2 = anchors[2].x - 10;
      }

      // When the anchor is above the centre, the tail goes on the bottom edge (k = 2), listed
      // right to left to follow the corner order.
      if(distY < 0)
      {
        tailX[0] = x3;
        tailX[1] = anchors[0].x;
        tailX[2] = x2;
        tailY[0] = anchors[2].y;
        tailY[1] = anchors[0].y;
        tailY[2] = anchors[2].y;
        k = 2;
      }
      else
      {
        tailX[0] = x2;
        tailX[1] = anchors[0].x;
        tailX[2] = x3;
        tailY[0] = anchors[1].y;
        tailY[1] = anchors[0].y;
        tailY[2] = anchors[1].y;
        k = 0;
      }
    }
    else
    {

      // draw triangle on Y axis
      if (distX == 0)
        distX = 1;

      int y1 = midY - (int)((distY * Math.abs(midX - anchors[2].x)) / Math.abs(distX));
      int y2 = y1 - 5;
      int y3 = y1 + 5;
      if (y2 < anchors[1].y)
      {
        y2 = anchors[1].y;
        y3 = anchors[1].y + 10;
      }
      else if (y3 > anchors[2].y)
      {
        y3 = anchors[2].y;
        y2 = anchors[2].y - 10;
      }

      // When the anchor is left of the centre, the tail goes on the left edge (k = 3), listed
      // bottom to top.
      if (distX > 0)
      {
        tailX[0] = anchors[1].x;
        tailX[1] = anchors[0].x;
        tailX[2] = anchors[1].x;
        tailY[0] = y3;
        tailY[1] = anchors[0].y;
        tailY[2] = y2;
        k = 3;
      }
      else
      {
        tailX[0] = anchors[2].x;
        tailX[1] = anchors[0].x;
        tailX[2] = anchors[2].x;
        tailY[0] = y2;
        tailY[1] = anchors[0].y;
        tailY[2] = y3;
        k = 1;
      }
    }

    // Corners are 0 top-left, 1 top-right, 2 bottom-right and 3 bottom-left. Corners after k move
    // up three slots and the tail fills k+1 to k+3, giving 7 points. With k = 1 the order is TL,
    // TR, tail, tail, tail, BR, BL.
    for(int i = 3; i > k; i--)
    {
      polyX[i+3] = polyX[i];
      polyY[i+3] = polyY[i];
    }

    for(int i = 0; i < 3; i++)
    {
      polyX[k+i+1] = tailX[i];
      polyY[k+i+1] = tailY[i];
    }


    // Rebuilds the hit areas now that boxSize is known.
    layout(view, false);
  }

  /**
   * Dispatches mouse release events to this instance. While the annotation
   * is still being placed, the release positions its anchor.
   *
   * @param evt_ts the current time position of the mouse.
   * @param evt_val the current value position of the mouse.
   * @param evt_x the x pixel location of the mouse
   * @param evt_y the y pixel location of the mouse
   */
  @Override
  public final void release(long evt_ts, double evt_val, int evt_x, int evt_y)
  {
    // Until the first commit, every release re-places the anchor at the mouse.
    if (mode == 6)
      placeAnchor(evt_ts, evt_val, evt_x, evt_y);
  }

  /**
   * Handles mouse presses
   *
   * @param evt_ts the current time position of the mouse.
   * @param evt_val the current value position of the mouse.
   * @param evt_x the x pixel location of the mouse
   * @param evt_y the y pixel location of the mouse
   */
  @Override
  public final void press(long evt_ts, double evt_val, int evt_x, int evt_y)
  {
    // Presses are ignored during placement, since the anchor follows releases instead.
    if (mode == 6) return;

    lastTime = evt_ts;
    lastValue = evt_val;

    // Mode 3 drags the anchor handle, mode 4 drags the box handle, and mode 1 drags the whole
    // thing by an edge. A press on nothing leaves mode 0 and opens the text dialog unless locked.
    mode = 0;
    // If nothing has been placed yet, no dialog is opened.
    if (points[0].time == 0)
      return;
    else if (handles[0].contains(evt_x, evt_y))
      mode = 3;
    else if (handles[1].contains(evt_x, evt_y))
      mode = 4;
    else
      for (int i = 0; i < hitPolygons.length; i++)
        if (hitPolygons[i] != null && hitPolygons[i].contains(evt_x, evt_y))
          mode = 1;

    // Show popup now
    if (mode == 0 && !locked) // Mouse wasn't on anything
    {
      FontDialog dlg = new FontDialog(ThemeBase.frame);
      dlg.setValues(text, fontName, fontSize, fontStyle);
      dlg.setVisible(true);
      if (!dlg.isCancelled())
      {
        if (!text.equals(dlg.getText()))
        {
          text = dlg.getText();
          // From now on, placeAnchor keeps the typed text instead of replacing it with the data
          // label.
          useRawValue = true;
        }
        fontSize = dlg.getFontSize();
        fontName = dlg.getFontFamily();
        fontStyle = dlg.getFontStyle();
        font = new Font(fontName, fontStyle, fontSize);
        linesValid = false;
        mode = 0;
      }
    }
  }
  
  /**
   * Returns <code>false</code> until the second point has been placed,
   * otherwise defers to the base.
   */
  @Override
  public final boolean contains(int evt_x, int evt_y)
  {
    if (points[1].time == 0)
      return false;
    
    return super.contains(evt_x, evt_y);
  }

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
    // Every drag turns off auto placement so the box keeps the position in points[1], and then the
    // anchor is re-snapped to the data.
    switch (mode)
    {
      case 6:
        return;

      case 3:
        points[0].setValues(evt_ts, evt_val);
        autoPlacement = false;
        placeAnchor(points[0].time, points[0].value, 0, 0);
        return;

      // now move the point one, the flag
      case 4:
        points[1].setValues(evt_ts, evt_val);
        autoPlacement = false;
        placeAnchor(points[0].time, points[0].value, 0, 0);
        return;

      // Move the entire amazing thing
      case 1:
        dragTo(evt_ts, evt_val);
        autoPlacement = false;
        placeAnchor(points[0].time, points[0].value, 0, 0);
        return;
    }
  }

  /**
   * Commits this action to finalize the processing for the segment.
   *
   * @param t1 the new mouse x position
   * @param v1 the new mouse y position
   */
  @Override
  public final void commitValue(long t1, double v1)
  {
    // The first commit only ends placement, while later commits apply the final drag position. In
    // both cases the mode becomes 1.
    if (mode != 6)
      setValue(t1, v1);

    mode = 1;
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
    if (font == null)
      font = new Font(fontName, fontStyle, fontSize);
    if (text == null) return;
    if(!linesValid)
    {
      splitLines(null, 0);
      linesValid = true;
    }

    // Must come before computeBox, which measures with this font.
    g.setFont(font);

    if (anchors[1].x == -9999)
      computeBox(g);

    if (points[0].time == 0 || points[1].time == 0)
      return;

    int x1, y1, x2, y2;
    x1 = anchors[0].x;
    y1 = anchors[0].y;
    x2 = anchors[1].x;
    y2 = anchors[1].y;

    if(selected != 25)
    {
      // draw guide first
      if (showGuide && (mode == 6 || showHandles))
      {
        int top = this.view.getTop(), bottom = this.view.getBottom();
        g.setColor(view.theme.annotationLineColor);
        // Draws a 3-pixel bar centred on the anchor's x, spanning the view's full height.
        g.fillRect(x1 - 1, top, 3, bottom - top);
      }
      // Draw the highlights
      if ((mode != 0 && mode != 6) || showHandles)
      {
        MarkerDrawing.drawHandle(g, x1, y1, 4, view.theme);
        MarkerDrawing.drawHandle(g, x2, y2, 4, view.theme);
      }
    }

    // Now draw the lines of text in the box
    Color fillColor = view.theme.annotationFillColor;
    Color frameColor = view.theme.annotationLineColor;
    Color textColor2 = color;
    g.setColor(fillColor);

    // Seven points: the four corners plus the three-point tail.
    g.fillPolygon(polyX, polyY, 7);
    g.setColor(frameColor);
    g.drawPolygon(polyX, polyY, 7);
    g.setColor(textColor2);
    MarkerDrawing.disableAntialiasing(g);
    FontMetrics fm = g.getFontMetrics();
    int th;
    // Baselines start 3 pixels below the box top and advance by one pixel less than the line
    // height.
    y1 = y2 + 3;
    x1 = x2 + 5;
    th = fm.getHeight()-1;
    for(int i=0;i<lines.size();i++)
    {
      y1 += th;
      g.drawString((String)lines.elementAt(i), x1, y1-1);
    }
    MarkerDrawing.enableAntialiasing(g);
  }

  /**
   * Serialize this annotation to string.
   * 
   * @return the serialized text
   */
  @Override
  public final String serialize()
  {
    // Fields are joined by "{;}" in the order deserialize reads them: name, size, style, raw flag,
    // text, auto flag, offset width, offset height, base data.
    StringBuffer sb = new StringBuffer();

    sb.append(fontName);
    sb.append("{;}");
    sb.append(Integer.toString(fontSize));
    sb.append("{;}");
    sb.append(Integer.toString(fontStyle));
    sb.append("{;}");
    sb.append((useRawValue ? "1" : "0"));
    sb.append("{;}");
    // The prefix tells deserialize to strip it and apply scramble. Text without the prefix is used
    // as is.
    sb.append("?>+");
    sb.append(StringCipher.unscramble(text));
    sb.append("{;}");
    sb.append((autoPlacement ? "1" : "0"));
    sb.append("{;}");
    sb.append(offset.width);
    sb.append("{;}");
    sb.append(offset.height);
    sb.append("{;}");
    sb.append(super.serialize());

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
    Vector v = Sample.split(data, "{;}");
    int offsetWidth = 0;

    this.fontName = (String)v.elementAt(0);

    // A size or style that fails to parse keeps the current value.
    String fsize = ((String)v.elementAt(1)).trim();
    try
    {
      fontSize = Integer.parseInt(fsize);
    }
    catch (Exception e){}

    String fstyle = ((String)v.elementAt(2)).trim();
    try
    {
      fontStyle = Integer.parseInt(fstyle);
    }
    catch (Exception e){}

    this.useRawValue = ((String)v.elementAt(3)).trim().equals("1");
    this.text = (String)v.elementAt(4);

    if (text.startsWith("?>+"))
      text = StringCipher.scramble(text.substring("?>+".length()));

    this.autoPlacement = ((String)v.elementAt(5)).trim().equals("1");
    // The offset changes only when both parts parse. Too few fields make elementAt throw
    // ArrayIndexOutOfBoundsException, and the load returns false.
    try
    {
      offsetWidth = Integer.parseInt(((String)v.elementAt(6)).trim());
      int offsetHeight = Integer.parseInt(((String)v.elementAt(7)).trim());
      offset.width = offsetWidth;
      offset.height = offsetHeight;
    }
    catch(ArrayIndexOutOfBoundsException iex)
    {
      iex.printStackTrace();
      linesValid = false;
      return false;
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }

    linesValid = false;
    return super.deserialize(((String)v.elementAt(8)).trim());
  }
}
