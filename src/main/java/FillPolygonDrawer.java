/*
 * Fills the band between two curves as a chain of four-point polygons, one per plot call. Each
 * plot call brings the current point of both curves, and the polygon joins the previous pair to
 * this pair. It uses upColor while the first y is greater than the second and downColor otherwise.
 * When that order flips, it first fills up to an interpolated crossing point in the old colour.
 * The graphics field must be set before plot is called.
 */
import java.awt.Color;
import java.awt.Graphics;

public final class FillPolygonDrawer {
      Color upColor = Color.black;
      Color downColor = Color.black;
      Graphics graphics = null;
      int lastX;
      // -1000 marks that no starting segment has been set yet
      int lastY;
      private int prevX2;
      private int prevY2;
      private boolean lastAbove;
      private int[] polyX = new int[4];
      private int[] polyY = new int[4];

      public final void plot(int x1, int y1, int x2, int y2) {
         boolean above = y1 > y2;
         // This branch only records the first pair. The shown code never sets lastY to -1000
         // itself, so it must be assigned before each new run.
         if(lastY == -1000) {
            lastX = x1;
            lastY = y1;
            prevX2 = x2;
            prevY2 = y2;
            lastAbove = above;
         } else {
            // The divisor is never zero here: the pair whose flag was true had y1 > y2, so its gap
            // is positive.
            if(above != lastAbove) {
               // fill up to the crossing point with the previous color
               int prevMidY = lastY + prevY2 >> 1;
               int prevMidX = lastX + prevX2 >> 1;
               int midX = x1 + x2 >> 1;
               int midY = y1 + y2 >> 1;
               int prevGap = Math.abs(prevY2 - lastY);
               // Worked example: a previous gap of 10 and a current gap of 30 give ratio 0.25, so
               // the crossing lies a quarter of the way from the previous midpoint to the current
               // one.
               double ratio = (double)prevGap / (double)(prevGap + Math.abs(y2 - y1));
               int crossX = prevMidX + (int)Math.round(ratio * (double)(midX - prevMidX));
               int crossY = prevMidY + (int)Math.round(ratio * (double)(midY - prevMidY));
               setPenColor(lastAbove);
               // Collapsing the new pair to the crossing point makes this polygon a triangle, and
               // drawSegment then moves the start of the next polygon to the crossing.
               drawSegment(crossX, crossY, crossX, crossY);
            }

            setPenColor(above);
            drawSegment(x1, y1, x2, y2);
            lastAbove = above;
         }

      }

      private void setPenColor(boolean above) {
         graphics.setColor(above?upColor:downColor);
      }

      private void drawSegment(int x1, int y1, int x2, int y2) {
         polyX[0] = lastX;
         polyY[0] = lastY;
         polyX[1] = x1;
         polyY[1] = y1;
         polyX[2] = x2;
         polyY[2] = y2;
         polyX[3] = prevX2;
         polyY[3] = prevY2;
         graphics.fillPolygon(polyX, polyY, 4);
         // The current pair becomes the start of the next polygon.
         lastY = y1;
         lastX = x1;
         prevY2 = y2;
         prevX2 = x2;
      }
   }
