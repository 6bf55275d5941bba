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

      public final void plot(int y, int p2, int y2, int p4) {
         boolean what = p2 > p4;
         if(lastY == -1000) {
            lastX = y;
            lastY = p2;
            prevX2 = y2;
            prevY2 = p4;
            lastAbove = what;
         } else {
            if(what != lastAbove) {
               // fill up to the crossing point with the previous color
               int Macd = lastY + prevY2 >> 1;
               int Msc = lastX + prevX2 >> 1;
               int icf = y + y2 >> 1;
               int dst = p2 + p4 >> 1;
               int s = Math.abs(prevY2 - lastY);
               double ratio = (double)s / (double)(s + Math.abs(p4 - p2));
               int hh = Msc + (int)Math.round(ratio * (double)(icf - Msc));
               int ll = Macd + (int)Math.round(ratio * (double)(dst - Macd));
               setPenColor(lastAbove);
               drawSegment(hh, ll, hh, ll);
            }

            setPenColor(what);
            drawSegment(y, p2, y2, p4);
            lastAbove = what;
         }

      }

      private void setPenColor(boolean above) {
         graphics.setColor(above?upColor:downColor);
      }

      private void drawSegment(int p1, int p2, int p3, int p4) {
         polyX[0] = lastX;
         polyY[0] = lastY;
         polyX[1] = p1;
         polyY[1] = p2;
         polyX[2] = p3;
         polyY[2] = p4;
         polyX[3] = prevX2;
         polyY[3] = prevY2;
         graphics.fillPolygon(polyX, polyY, 4);
         lastY = p2;
         lastX = p1;
         prevY2 = p4;
         prevX2 = p3;
      }
   }
