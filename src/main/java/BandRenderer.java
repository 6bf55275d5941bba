/*
 * Draws a polyline one segment at a time against a horizontal band between two pixel rows. Where
 * the line leaves the band it fills the area between the line and the nearer band edge, and it
 * draws the parts inside the band as plain lines. A caller invokes begin, then setBounds, then
 * addPoint for each vertex in order. begin clears the previous point, so a new line never joins
 * the last one. A segment that crosses a band edge is split at the crossing, which is found by
 * integer line intersection.
 */
import java.awt.Color;
import java.awt.Graphics;

/**
 *  Renders a polyline against a horizontal band, filling the parts of the
 *  line that lie outside the band.
 */

public final class BandRenderer {
    private static Color fillColor = ColorCache.getColor(0, 100, 100);
    private Color strokeColor = Color.black;
    /**
     * Start-up fill colours only; begin overwrites upColor, downColor and strokeColor every time
     * it runs.
     */
    private Color upColor = fillColor;
    private Color downColor = fillColor;
    private Graphics graphics = null;
    /**
     * Previous vertex. begin sets both to -1000, so the next addPoint only records its point and
     * draws nothing.
     */
    private int lastX;
    private int lastY;
    /**
     * addPoint treats rows at or below lowBound as beyond one edge and rows at or above highBound
     * as beyond the other. With lowBound <= highBound, every crossing branch has lastY != y, so
     * its divisor is never zero.
     */
    private int lowBound = 0;
    private int highBound = 0;

    /**
     * Starts a new line on the passed graphics with the passed colors.
     */
    public final void begin(Graphics graphics, Color stroke, Color up, Color down) {
        this.graphics = graphics;
        // -1000 is the value addPoint checks to recognise the first vertex of a new line.
        lastX = -1000;
        lastY = -1000;
        strokeColor = stroke;
        upColor = up;
        downColor = down;
    }

    /**
     * Sets the pixel rows of the band.
     */
    public final void setBounds(int low, int high) {
        // The bounds persist across begin calls, so a caller that draws with new rows must call
        // this again.
        lowBound = low;
        highBound = high;
    }

    /**
     * Scratch vertex buffers shared by every fillPolygon call; triangles use the first three slots
     * and ignore the fourth.
     */
    private int[] xPoints = new int[4];
    private int[] yPoints = new int[4];

    /**
     * Adds the next point of the line and draws the segment from the previous one.
     */
    public final void addPoint(int x, int y) {
        // First vertex after begin: nothing can be drawn until a second point exists.
        if (lastY == -1000) {
            lastY = y;
            lastX = x;
            return;
        }
        // Nine cases follow, chosen by where the new and the previous y fall: at or beyond
        // lowBound, at or beyond highBound, or strictly inside the band.
        if (y <= lowBound) {
            if (lastY <= lowBound) {
                // dark
                graphics.setColor(strokeColor);
                // Both ends lie beyond lowBound, so the quadrilateral between the segment and the
                // lowBound row is filled in strokeColor.
                xPoints[0] = lastX;
                yPoints[0] = lowBound;
                xPoints[1] = lastX;
                yPoints[1] = lastY;
                xPoints[2] = x;
                yPoints[2] = y;
                xPoints[3] = x;
                yPoints[3] = lowBound;
                graphics.fillPolygon(xPoints,yPoints, 4);

            } else if (lastY >= highBound) {
                // hit both

                int yHigh = y - lastY;
                // x where the segment meets the highBound row, lastX + (x - lastX)(highBound -
                // lastY)/(y - lastY), expanded so one integer division (truncating toward zero) is
                // done last. Example: (0,100) to (10,0) with highBound 80 gives (0 - 1000 + 800 -
                // 0) / -100 = 2.
                int vH = y * lastX;
                vH -= x * lastY;
                vH += x * highBound;
                vH -= lastX * highBound;
                int xHighBound = vH / yHigh;

                // bright
                graphics.setColor(upColor);
                // Triangle from the previous vertex, to its foot on highBound, to the crossing
                // point, filled in upColor.
                xPoints[0] = lastX;
                yPoints[0] = lastY;
                xPoints[1] = lastX;
                yPoints[1] = highBound;
                xPoints[2] = xHighBound;
                yPoints[2] = highBound;
                graphics.fillPolygon(xPoints,yPoints, 3);

                graphics.setColor(strokeColor);
                // dark big
                int vL = y * lastX;
                vL -= x * lastY;
                vL += x * lowBound;
                vL -= lastX * lowBound;
                int xLowBound = vL / yHigh;

                xPoints[0] = xLowBound;
                yPoints[0] = lowBound;
                xPoints[1] = x;
                yPoints[1] = lowBound;
                xPoints[2] = x;
                yPoints[2] = y;
                graphics.fillPolygon(xPoints,yPoints, 3);

                // hit
                graphics.setColor(downColor);
                // Only the stretch between the two crossings lies inside the band, so only that
                // stretch is stroked in downColor.
                graphics.drawLine(xHighBound, highBound, xLowBound, lowBound);

            } else {
                // hit
                graphics.setColor(strokeColor);
                // Previous vertex inside the band: the segment is split at the lowBound crossing,
                // the part beyond it is filled, and the part from the previous vertex to the
                // crossing is stroked.
                int y2L = y - lastY;
                int v2L = y * lastX;
                v2L -= x * lastY;
                v2L += x * lowBound;
                v2L -= lastX * lowBound;
                int xLowBound = v2L / y2L;

                // dark small

                xPoints[0] = xLowBound;
                yPoints[0] = lowBound;
                xPoints[1] = x;
                yPoints[1] = lowBound;
                xPoints[2] = x;
                yPoints[2] = y;
                graphics.fillPolygon(xPoints,yPoints, 3);

                // hit
                graphics.setColor(downColor);
                graphics.drawLine(lastX, lastY, xLowBound, lowBound);
            }

        } else if (y >= highBound) {
            // Mirror of the branch above for rows at or beyond highBound, filled with upColor.
            if (lastY >= highBound) {
                // bright
                graphics.setColor(upColor);
                xPoints[0] = lastX;
                yPoints[0] = highBound;
                xPoints[1] = lastX;
                yPoints[1] = lastY;
                xPoints[2] = x;
                yPoints[2] = y;
                xPoints[3] = x;
                yPoints[3] = highBound;
                graphics.fillPolygon(xPoints,yPoints, 4);

            } else if (lastY <= lowBound) {
                // hit both

                int y2L = y - lastY;
                // Segment runs from beyond lowBound to beyond highBound: both outer ends are
                // filled and the middle between the crossings is stroked.
                int v2L = y * lastX;
                v2L -= x * lastY;
                v2L += x * lowBound;
                v2L -= lastX * lowBound;
                int xLowBound = v2L / y2L;

                // dark
                graphics.setColor(strokeColor);
                xPoints[0] = lastX;
                yPoints[0] = lastY;
                xPoints[1] = lastX;
                yPoints[1] = lowBound;
                xPoints[2] = xLowBound;
                yPoints[2] = lowBound;
                graphics.fillPolygon(xPoints,yPoints, 3);


                // bright in small

                graphics.setColor(upColor);
                int yHigh = y - lastY;
                int vH = y * lastX;
                vH -= x * lastY;
                vH += x * highBound;
                vH -= lastX * highBound;
                int xHighBound = vH / yHigh;

                xPoints[0] = xHighBound;
                yPoints[0] = highBound;
                xPoints[1] = x;
                yPoints[1] = highBound;
                xPoints[2] = x;
                yPoints[2] = y;
                graphics.fillPolygon(xPoints,yPoints, 3);

                // hit
                graphics.setColor(downColor);
                graphics.drawLine(xLowBound, lowBound, xHighBound, highBound);

            } else {
                // hit
                graphics.setColor(upColor);
                int yHigh = y - lastY;
                int vH = y * lastX;
                vH -= x * lastY;
                vH += x * highBound;
                vH -= lastX * highBound;
                int xHighBound = vH / yHigh;

                // bright

                xPoints[0] = xHighBound;
                yPoints[0] = highBound;
                xPoints[1] = x;
                yPoints[1] = highBound;
                xPoints[2] = x;
                yPoints[2] = y;
                graphics.fillPolygon(xPoints,yPoints, 3);

                // hit
                graphics.setColor(downColor);
                graphics.drawLine(lastX, lastY, xHighBound, highBound);
            }

        } else {
            // New vertex inside the band: at most the previous end lies outside, so only one
            // crossing is computed.
            if (lastY <= lowBound) {
                // single hit
                int y2L = y - lastY;
                int v2L = y * lastX;
                v2L -= x * lastY;
                v2L += x * lowBound;
                v2L -= lastX * lowBound;
                int xLowBound = v2L / y2L;

                // dark
                graphics.setColor(strokeColor);
                xPoints[0] = lastX;
                yPoints[0] = lastY;
                xPoints[1] = lastX;
                yPoints[1] = lowBound;
                xPoints[2] = xLowBound;
                yPoints[2] = lowBound;
                graphics.fillPolygon(xPoints,yPoints, 3);

                // hit
                graphics.setColor(downColor);
                graphics.drawLine(xLowBound, lowBound, x, y);

            } else if (lastY >= highBound) {
                // single hit

                int yHigh = y - lastY;
                int vH = y * lastX;
                vH -= x * lastY;
                vH += x * highBound;
                vH -= lastX * highBound;
                int xHighBound = vH / yHigh;

                // bright
                graphics.setColor(upColor);
                xPoints[0] = lastX;
                yPoints[0] = lastY;
                xPoints[1] = lastX;
                yPoints[1] = highBound;
                xPoints[2] = xHighBound;
                yPoints[2] = highBound;
                graphics.fillPolygon(xPoints,yPoints, 3);

                // hit
                graphics.setColor(downColor);
                graphics.drawLine(xHighBound, highBound, x, y);

            } else {
                // no hit
                graphics.setColor(downColor);
                // Both ends inside the band: a plain line with no fill.
                graphics.drawLine(lastX, lastY, x, y);
            }
        }
        // This vertex becomes the start of the next segment.
        lastY = y;
        lastX = x;
    }
}
