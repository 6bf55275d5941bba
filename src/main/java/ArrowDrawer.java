/*
 * Draws arrows on an AWT Graphics. drawArrowHead strokes a shaft and fills a triangular head at
 * (x2, y2). drawDoubleArrow strokes the shaft, two wing lines and a bar across the start. Both
 * public methods first set the static sizes from the scale, then call computeArrowWings, which
 * writes the corner points into the shared static arrays pointX and pointY through setHeadPoints,
 * setTailPoints or setWingPoint. All of this state is static and rewritten by each call, so the
 * points only hold until the next draw.
 */
import java.awt.Graphics;

public final class ArrowDrawer {
  private static final double HALF_PI = Math.PI / 2.0;

  /**
   * Distance from the tip back along the shaft to the wing base; both public methods reset it to 8
   * times the scale.
   */
  private static int forwardLength = 8;
  private static int headWidth = 6;
  /**
   * Sideways offset of each wing and each bar end from the shaft.
   */
  private static int halfWidth = headWidth / 2;

  /**
   * Slot 0 is the tip, slots 1 and 2 are the wings, and slots 3 and 4 are the ends of the start
   * bar; only drawDoubleArrow reads slots 3 and 4.
   */
  private static int[] pointX = new int[5];
  private static int[] pointY = new int[5];

  /**
   * Line widths for scales 2 to 5, each the scale divided by 1.2. Scales of 1 or less draw plain
   * lines and 6 or more compute the width directly, so slots 0 and 1 are never read. Scale 3 gives
   * 2.5, which drawThickLine rounds to 3 pixels.
   */
  private static final double[] scaleFactors = new double[6];
  static {
    for (int i = 1; i < 6; ++i) {
      scaleFactors[i] = (double) i / 1.2;
    }
  }
  
  public static void drawArrowHead(Graphics graphics, int x1, int y1, int x2, int y2, int requiredScale) {
    // Scale 2 gives a head length of 16 and a halfWidth of 6; the 3:8 ratio of half-width to
    // length is the same at every scale.
    forwardLength = requiredScale * (1 << 3);
    halfWidth = (headWidth = requiredScale * 6) / 2;
    
    if (requiredScale <= 1) {
      graphics.drawLine(x1, y1, x2, y2);
    } else {
      double scale;
      if (requiredScale >= 6) {
        scale = (double)requiredScale / 1.2;
      } else {
        scale = scaleFactors[requiredScale];
      }
      GraphicsUtil.drawThickLine(graphics, x1, y1, x2, y2, scale);
    }
    // The head is computed and filled after the shaft, so it paints on top. fillPolygon takes only
    // the first three points: the tip and the two wings.
    computeArrowWings(x1, y1, x2, y2, false);
    
    graphics.fillPolygon(pointX, pointY, 3);
  }
  
  // Draws a line with an open arrow head and a bar across the start.
  public static void drawDoubleArrow(Graphics graphics, int x1, int y1, int x2, int y2, int requiredScale) {
    final int legLength = 7;
    forwardLength = requiredScale * (1 << 3);
    // The int division happens before Math.round, so scale 3 gives headWidth 21 and halfWidth 10.
    halfWidth = Math.round((headWidth = legLength * requiredScale) / 2);
    
    // The points must exist before drawing starts, because every line below except the shaft is
    // drawn from them.
    computeArrowWings(x1, y1, x2, y2, true);
   
    if (requiredScale <= 1) {
      graphics.drawLine(x1, y1, x2, y2);
      graphics.drawLine(pointX[0], pointY[0], pointX[1], pointY[1]);
      graphics.drawLine(pointX[0], pointY[0], pointX[2], pointY[2]);
      graphics.drawLine(x1, y1, pointX[3], pointY[3]);
      graphics.drawLine(x1, y1, pointX[4], pointY[4]);
    } else {
      double scale;
      if (requiredScale >= 6) {
        scale = (double)requiredScale / 1.2;
      } else {
        scale = scaleFactors[requiredScale];
      }

      GraphicsUtil.drawThickLine(graphics, x1, y1, x2, y2, scale);
      GraphicsUtil.drawThickLine(graphics, pointX[0], pointY[0], pointX[1], pointY[1], scale);
      GraphicsUtil.drawThickLine(graphics, pointX[0], pointY[0], pointX[2], pointY[2], scale);
      // The bar across the start is drawn at twice the shaft thickness.
      GraphicsUtil.drawThickLine(graphics, x1, y1, pointX[3], pointY[3], scale * 2.0D);
      GraphicsUtil.drawThickLine(graphics, x1, y1, pointX[4], pointY[4], scale * 2.0D);
    }
  }
  
  /**
   * The tip is always (x2, y2), and the wings lie about forwardLength back toward (x1, y1),
   * halfWidth to each side. With needsLegs, slots 3 and 4 get the bar ends at halfWidth on either
   * side of (x1, y1); without it, they keep the values from an earlier call. Axis-aligned lines
   * use direct offsets and all other lines use trigonometry.
   */
  private static void computeArrowWings(int x1, int y1, int x2, int y2, boolean needsLegs) {
    // A zero-length line (equal endpoints) falls into the downward branch below.
    if (x1 == x2) { // for vertical line
      if (y2 < y1) { // go up
        setHeadPoints(x2, y2, 
                     x2 - halfWidth, y2 + forwardLength,
                     x2 + halfWidth, y2 + forwardLength);
        
        if (needsLegs) {
          setTailPoints(x1 - halfWidth, y1
                       ,x2 + halfWidth, y1 );
        }
      } else { // go down
        setHeadPoints(x2, y2, 
                     x2 - halfWidth, y2 - forwardLength,
                     x2 + halfWidth, y2 - forwardLength);
        
        if (needsLegs) {
          setTailPoints(x1 - halfWidth, y1
                       ,x2 + halfWidth, y1);
        }
      }
    } else if (y1 == y2) {
      if (x2 > x1) { // go to right
        setHeadPoints(x2, y2, 
                     x2 - forwardLength, y2 - halfWidth,
                     x2 - forwardLength, y2 + halfWidth);
        if (needsLegs) {
          setTailPoints(x1, y1 - halfWidth
                       ,x1, y1 + halfWidth
                       );
        }
      } else { // go to left
        setHeadPoints(x2, y2,
                     x2 + forwardLength, y2 - halfWidth,
                     x2 + forwardLength, y2 + halfWidth);
        
        if (needsLegs) {
          setTailPoints(x1, y1 - halfWidth
                       ,x1, y1 + halfWidth);
        }
      }
    } else {
      // angle between the line and each wing
      double oppWing = Math.atan((double) halfWidth / forwardLength
      );
      // distance from the tip to each wing point
      double hypotenuse = Math.sqrt(Math.pow(forwardLength, 2.0) + Math.pow(halfWidth, 2.0)
      );
      // angle of the line, measured from the vertical
      double ang = Math.atan((double) Math.abs(x1 - x2) / Math.abs(y1 - y2)
      );

      // Turns ang into the bearing from the tip toward the start, measured clockwise from
      // screen-up, which is what setWingPoint expects. For (0,0) to (10,10), atan(10/10) = π/4 and
      // the start lies up and to the left of the tip, so ang = 2π − π/4 = 7π/4.
      if (x1 > x2) { // check quadrants
        if (y1 > y2) {
          ang = Math.PI - ang;
        }
      } else if (y1 > y2) {
        ang += Math.PI;
      } else {
        ang = Math.PI * 2 - ang;
      }

      pointX[0] = x2;
      pointY[0] = y2;
      // The wings sit at ang ± oppWing, at distance hypotenuse from the tip. For drawArrowHead,
      // oppWing is atan(3/8), about 0.36 rad, at every scale.
      setWingPoint(1, x2, y2, hypotenuse, ang - oppWing);
      setWingPoint(2, x2, y2, hypotenuse, ang + oppWing);
      if (needsLegs) {
        // The bar ends lie perpendicular to the shaft, halfWidth away from the start point.
        setWingPoint(3, x1, y1, halfWidth, ang - HALF_PI);
        setWingPoint(4, x1, y1, halfWidth, ang + HALF_PI);
      }
    }
  }

  /**
   * Sets slot index to (x, y) moved hypothenuse pixels along bearing angleSum, where 0 points up
   * the screen and π/2 points right. Each branch reduces the angle to a quarter turn, and the int
   * casts truncate toward zero.
   */
  private static void setWingPoint(int index, int x, int y, double hypothenuse, double angleSum) {
    // normalize the angle to [0, 2 * PI]
    for (; angleSum < 0.0; angleSum += 2. * Math.PI) {
    }
    for (; angleSum > 2. * Math.PI; angleSum -= 2. * Math.PI) {
    }
    // ang − oppWing goes below zero when the start is nearly straight above the tip. By this
    // point, −0.2 has become 2π − 0.2, which takes the last branch and moves slightly left and
    // mostly up.
    if (angleSum <= HALF_PI) {
      pointX[index] = x + (int) (Math.sin(angleSum) * hypothenuse);
      pointY[index] = y - (int) (Math.cos(angleSum) * hypothenuse);
    } else if (angleSum <= Math.PI) {
      pointX[index] = x + (int) (Math.cos(angleSum - HALF_PI) * hypothenuse);
      pointY[index] = y + (int) (Math.sin(angleSum - HALF_PI) * hypothenuse);
    } else if (angleSum <= HALF_PI) {
      pointX[index] = x - (int) (Math.sin(angleSum - Math.PI) * hypothenuse);
      pointY[index] = y + (int) (Math.cos(angleSum - Math.PI) * hypothenuse);
    } else {
      pointX[index] = x - (int) (Math.cos(angleSum - 3 * HALF_PI) * hypothenuse);
      pointY[index] = y - (int) (Math.sin(angleSum - 3 * HALF_PI) * hypothenuse);
    } 
  }

  private static void setTailPoints(int tailX1, int tailY1, int tailX2, int tailY2) {
    pointX[3] = tailX1;
    pointY[3] = tailY1;
    pointX[4] = tailX2;
    pointY[4] = tailY2;
  }

  private static void setHeadPoints(int x0, int y0, int x1, int y1, int x2, int y2) {
    pointX[0] = x0;
    pointY[0] = y0;
    pointX[1] = x1;
    pointY[1] = y1;
    pointX[2] = x2;
    pointY[2] = y2;
  }
}
