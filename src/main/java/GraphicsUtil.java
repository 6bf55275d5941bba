/*
 * Static drawing helpers for AWT Graphics: dashed and patterned lines through Graphics2D strokes,
 * thick lines built from parallel one-pixel lines, rectangle and segment polygons, arrows through
 * ArrowDrawer, bordered boxes and clip setup. The dashed-line helpers cast to Graphics2D and share
 * static dash arrays, each guarded by its own lock object. Afterwards they set defaultStroke back.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

public final class GraphicsUtil {
  private static BasicStroke defaultStroke = new BasicStroke(1.0F);
 
  public static void drawDashedLine(Graphics graphicsArg, int x1, int y1, int x2, int y2, double dashSize, double gapSize, double lineWidth) {
    // A zero-length line draws nothing and leaves the stroke untouched.
    if (x1 == x2 && y1 == y2) {
      return;
    }

    final Graphics2D graphics2DArg = (Graphics2D) graphicsArg;

    synchronized (dashedLineLock1) {
      dashLengths1[0] = (float) dashSize;
      dashLengths1[1] = (float) gapSize;

      graphics2DArg.setStroke(new BasicStroke((float) lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0F, dashLengths1, 0.0F)); // BasicStroke(width, cap, join, miterlimit, dash, dash_phase)
    }
    graphics2DArg.drawLine(x1, y1, x2, y2);
    // This sets a fixed 1-pixel solid stroke, not whatever stroke the caller had before.
    graphics2DArg.setStroke(defaultStroke); // restore state
  }

  private static final Object dashedLineLock1 = new Object();
  private static final float[] dashLengths1 = new float[] { 0.0F, 0.0F };
  
  /**
   * Draws a 1-pixel line with a fixed pattern of 2 pixels on and 4 off.
   */
  public static void drawPatternedLine(Graphics graphicsArg, int x1, int y1, int x2, int y2, double dashSize, double gapSize) {
    if (x1 == x2 && y1 == y2) {
      return;
    }

    final Graphics2D graphics2DArg = (Graphics2D) graphicsArg;

    // Unlike drawDashedLine, the draw and the stroke restore also happen inside the lock.
    synchronized (dashedLineLock2) {
      dashLengths2[0] = 2.0F;
      dashLengths2[1] = 4.0F;

      graphics2DArg.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 5.0F, dashLengths2, 0.0F));

      graphics2DArg.drawLine(x1, y1, x2, y2);

      graphics2DArg.setStroke(defaultStroke); // restore state
    }
  }

  private static final Object dashedLineLock2 = new Object();
  private static final float[] dashLengths2 = new float[] { 0.0F, 0.0F };

  /**
   * The corners go (x1,y1), (x2,y1), (x2,y2), (x1,y2), so any pair of opposite corners gives the
   * same axis-aligned rectangle.
   */
  public static Polygon createRectPolygon(int x1, int y1, int x2, int y2) {
    Polygon polygon;
    (polygon = new Polygon()).addPoint(x1, y1);
    polygon.addPoint(x2, y1);
    polygon.addPoint(x2, y2);
    polygon.addPoint(x1, y2);
    return polygon;
  }

  /**
   * Rounds width to a pixel count. A count of 1 or less draws a single line; otherwise it draws
   * that many one-pixel lines, each shifted one step further sideways for steep lines or
   * vertically for flat ones. Width 3 gives offsets −1, 0 and 1, and width 4 gives −2 to 1. Equal
   * endpoints with a count above 1 draw nothing.
   */
  public static void drawThickLine(Graphics graphics, int x1, int y1, int x2, int y2, double width) {
    int thickness;
    if ((thickness = (int) Math.round(width)) <= 1) {
      graphics.drawLine(x1, y1, x2, y2);
    } else {
      Point p1 = new Point(x1, y1);
      Point p2 = new Point(x2, y2);
      if (!p1.equals(p2)) {
        // acos of dx over the length gives the angle to the x-axis in [0, π], regardless of the
        // sign of dy.
        double angle = Math.acos((p2.x - p1.x) / Math.sqrt(Math.pow(p2.x - p1.x, 2.0) + Math.pow(p2.y - p1.y, 2.0)));
        int offsetX = 0;
        int offsetY = 0;
        // mostly vertical lines are thickened sideways, mostly horizontal ones up and down
        if (!(angle < 0.7853981633974483) && !(angle > 2.356194490192345)) {
          offsetX = 1;
        } else {
          offsetY = 1;
        }

        int offset = -((int) Math.floor((double) thickness / 2.0D));

        for (int end = offset + thickness; offset < end; ++offset) {
          graphics.drawLine(p1.x + offsetX * offset, p1.y + offsetY * offset, p2.x + offsetX * offset, p2.y + offsetY * offset);
        }
      }
    }
  }
  
  /**
   * Builds a quadrilateral around the segment, offsetting each end by the normal of length 1.5,
   * with each axis rounded away from zero. For (0,0) to (10,0), the normal (0, 1.5) rounds to (0,
   * 2), giving corners (0,2), (0,−2), (10,−2) and (10,2).
   */
  public static Polygon createArrowPolygon(int x1, int y1, int x2, int y2, double width) {
    Polygon polygon = new Polygon();
    int dx = x2 - x1;
    int dy = y2 - y1;
    double normScale = 3.0D / (Math.sqrt((double) (dx * dx + dy * dy)) * 2.0D);
    double normalX = -normScale * (double) dy;
    double normalY = normScale * (double) dx;
    
    int offsetX = (int) (normalX + (normalX > 0 ? 0.5 : -0.5));
    int offsetY = (int) (normalY + (normalY > 0 ? 0.5 : -0.5));
    polygon.addPoint(x1 + offsetX, y1 + offsetY);
    polygon.addPoint(x1 - offsetX, y1 - offsetY);
    polygon.addPoint(x2 - offsetX, y2 - offsetY);
    polygon.addPoint(x2 + offsetX, y2 + offsetY);
    return polygon;
  }
  
  /**
   * Draws a line with a filled arrow head at (x2, y2); the size argument is ignored and scale 2 is used.
   */
  public static void drawArrow(Graphics graphics, int x1, int y1, int x2, int y2, int size) {
    ArrowDrawer.drawArrowHead(graphics, x1, y1, x2, y2, 2);
  }

  /**
   * Draws a filled box with a border; boxes two pixels wide or narrower are drawn as a single vertical line.
   */
  public static void drawFilledBox(Graphics graphics, int x, int y, int width, int height, Color color, Color borderColor) {
    if (width > 2) {
      graphics.setColor(color);
      // The fill starts one pixel inside and covers width − 1 by height − 1, exactly the interior
      // left by the drawRect outline, which spans width + 1 by height + 1 pixels.
      graphics.fillRect(x + 1, y + 1, width - 1, height - 1);
      graphics.setColor(borderColor);
      graphics.drawRect(x, y, width, height);
    } else {
      graphics.setColor(color);
      // Narrow boxes use only the fill color, drawn at x + 1.
      graphics.drawLine(x + 1, y, x + 1, y + height);
    }
  }

  /**
   * Sets the clip of the Graphics object to the given region, trimmed to the bounds rectangle when one is given
   */
  public static void clipToBounds(Graphics graphics, Rectangle bounds, int x, int y, int width, int height) {
    if (bounds != null) {
      // The left and top edges are trimmed to bounds first, then width and height are capped at
      // the far edges of bounds. With bounds (0,0,100,100), the region (−10, 20, 150, 50) becomes
      // (0, 20, 100, 50).
      if (x < bounds.x) {
        width -= bounds.x - x;
        x = bounds.x;
      }

      if (y < bounds.y) {
        height -= bounds.y - y;
        y = bounds.y;
      }

      int limit = bounds.x + bounds.width - x;
      if (width > limit) {
        width = limit;
      }

      limit = bounds.y + bounds.height - y;
      if (height > limit) {
        height = limit;
      }
    }

    graphics.setClip(x, y, width, height);
  }
}
