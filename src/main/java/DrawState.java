/*
 * Mutable holder, with package-visible fields, for two colors, a Graphics, two ints, a first-item
 * flag and a previous value.
 */
import java.awt.Color;
import java.awt.Graphics;

public final class DrawState {
   Color riseColor = Color.black;
   Color fallColor = Color.black;

   Graphics graphics = null;
   
   int zeroY = 0;
   int barWidth = 1;

   boolean firstBar = true;

   double previousValue = 0.0D;
   
   public DrawState() {
   }
}
