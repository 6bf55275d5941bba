import java.awt.Graphics;

public final class TrendLineTool
  extends AnnotationBase
  implements Annotation
{
  /**
   * Trend line: a line drawn between two points.
   */

  /**
   * Creates an annotation with the default appearance applied.
   */
  public TrendLineTool()
  {
    mode = 1;
    selected = 0;
  }

  private Rect bounds = new Rect();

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
    if (screenPoints(view, bounds) == null) return;
    int x1 = bounds.left, y1 = bounds.top, x2 = bounds.right, y2 = bounds.bottom;

    // Draw the highlights
    if (mode != 0 || showHandles)
    {
      MarkerDrawing.drawHandle(g, x1, y1, 4, view.theme);
      MarkerDrawing.drawHandle(g, x2, y2, 4, view.theme);
    }

    g.setColor(color);
    MarkerDrawing.drawLine(g, x1, y1, x2, y2, (mode != 0 || showHandles));
  }

  /**
   * Prints the event's sender and action to standard output.
   *
   * @param sender the object that is generating the event.
   * @param action the value of the event.
   */
  @Override
  public final void handleEvent(Object sender, int action)
  {
    System.out.println(""+sender+", "+action);
  }
}
