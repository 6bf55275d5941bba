import java.awt.Color;
import java.awt.Graphics;

public final class DrawState {
   Color lineColor = Color.black;
   Color fillColor = Color.black;

   Graphics graphics = null;
   
   int lineOffset = 0;
   int lineWidth = 1;

   boolean visible = true;

   double angle = 0.0D;
   
   public DrawState() {
   }
}
