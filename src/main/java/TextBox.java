/*
 * Shows wrapped text inside a box anchored at points[0], with points[1] as the opposite corner.
 * The first commit opens a FontDialog for the text and font and clears points[1]; the next draw
 * then places it at a default pixel offset. The flags sizeDirty, fontValid and layoutDirty pass
 * state from setValue and updateHandles to draw, which rebuilds and rewraps the font or scales it
 * to a new box width. serialize and deserialize store the text, font name, size and style ahead of
 * the base class state.
 */
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.util.Vector;

//======================================================================
// TextBox class
//======================================================================

public final class TextBox extends AnnotationBase implements Annotation {

    public TextBox() {
        mode = 1;
        selected = 10;
        corners[0] = new Point();
        corners[1] = new Point();
    }

    /**
     * Edge polygons rebuilt in updateHandles and used by press and getCursorAt to detect clicks on
     * the outline.
     */
    private Polygon[] borders = new Polygon[4];
    private String text = "";
    private String fontName = "Serif";
    private int fontSize = 14;
    private int fontStyle = 0;
    /**
     * Output of wrapText: one string per drawn line, read by draw.
     */
    private Vector lines = new Vector();

    /**
     * Words keep the space that came before them, so " world" starts a new line as "world"; only
     * one leading space is removed.
     */
    private static void addLine(Vector v, String word) {
        if (word.startsWith(" ")) word = word.substring(1);
        v.addElement(word);
    }

    /**
     * The width the current lines were wrapped to; draw divides the new box width by it to scale
     * the font.
     */
    private int wrapWidth = 0;

    private void wrapText(Graphics g, int rectWidth) {
        wrapWidth = rectWidth;
        String sourceText = text;
        // Build an array of lines for later
        Vector v = lines;
        // Available width in pixels
        int width = rectWidth;
        v.removeAllElements();
        // With no Graphics there are no metrics, so the whole text becomes a single unwrapped
        // line.
        if (g == null) {
            v.addElement(sourceText);
            return;
        }
        FontMetrics metrics = g.getFontMetrics();

        // Splits at each newline, and pos = nl+1 skips the newline itself. Empty text still
        // produces one empty line.
        for (int pos = 0, nl = 0; nl != -1; pos = nl+1) {
            // Look for a newline.
            nl = sourceText.indexOf("\n",pos);
            String oneLine;
            if (nl != -1) // Grab one line
                oneLine = sourceText.substring(pos,nl);
            else
                oneLine = sourceText.substring(pos);
            // The line being built
            String line = "";
            // Width of the line being built
            int lineWidth=0;
            for (int start = 0, space = 0; space!=-1; start = space) {
                // The search starts at start+1, so the space at start stays at the front of the
                // current word.
                space=oneLine.indexOf(" ",start+1);        // Find a space
                String word;
                if (space!=-1)                        // Grab to the space
                    word=oneLine.substring(start,space);
                else                                // No space. Grab to end of line.
                    word=oneLine.substring(start);
                int chunkWidth = metrics.stringWidth(word);
                if (lineWidth > 0 && lineWidth + chunkWidth > width) {
                    addLine(v, line);
                    line = word;
                } else {
                    line = line + word;
                }
                // The whole line is measured again instead of adding up word widths.
                lineWidth=metrics.stringWidth(line);
                // The last word of a paragraph flushes whatever line is pending.
                if (space == -1) addLine(v,line);
            }
        }
    }

    private Point[] corners = new Point[2];

    private void setCorners(int l, int t, int r, int b) {
        if (r < l) {
            int tmp = l;
            l = r;
            r = tmp;
        }
        if (b < t) {
            int tmp = t;
            t = b;
            b = tmp;
        }
        corners[0].x = l;
        corners[0].y = t;
        corners[1].x = r;
        corners[1].y = b;
    }

    //
    // Cursor over this annotation: the base class cursor over handles
    // and edges, otherwise a text cursor inside the box.
    //
    @Override
    public final Cursor getCursorAt(int x, int y) {
        // Handles and edges take priority; inside the hit area a text cursor is used, and
        // elsewhere the result is null.
        Cursor c = cursorFor(x, y, handles, borders, borders.length);
        if (c == null && hitArea.contains(x, y)) {
            c = Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
        }
        return c;
    }

    private Rect bounds = new Rect();

    //
    // Rebuild the list of handle points and the polygon representing
    // the hit area.
    //
    @Override
    public final void updateHandles(ChartCanvas view) {
        layoutPoints(view, bounds);

        int l = bounds.left;
        int t = bounds.top;
        int r = bounds.right;
        int b = bounds.bottom;

        // Set after a handle is moved, so the new box size is recorded once; draw uses it when it
        // places points[1] again.
        if (sizeDirty) {
            boxWidth = r - l;
            boxHeight = b - t;
            sizeDirty = false;
        }

        // The hit area covers the whole rectangle, not just the edges.
        hitArea = GraphicsUtil.createRectPolygon(l, t, r, b);
        setCorners(l, t, r, b);

        l = corners[0].x;
        r = corners[1].x;
        t = corners[0].y;
        b = corners[1].y;

        // Build the polygon path
        borders[0] = GraphicsUtil.createArrowPolygon(l, t, r, t, 3.0);
        borders[1] = GraphicsUtil.createArrowPolygon(r, t, r, b, 3.0);
        borders[2] = GraphicsUtil.createArrowPolygon(l, b, r, b, 3.0);
        borders[3] = GraphicsUtil.createArrowPolygon(l, t, l, b, 3.0);
        // Cleared here so the next draw with a valid font takes the font-scaling branch.
        layoutDirty = false;
    }

    @Override
    public final void press(long anchor, double price, int mx, int my) {
        lastTime = anchor;
        lastValue = price;
        // Starts at 0 so that a click hitting no handle or edge leaves 0 and opens the editor
        // below.
        mode = 0;
 		// Nothing is placed yet, so a press does nothing more.
 		if (points[0].time == 0L) return;
        //
        // If the click is on a point, the user will move that point.
        // Otherwise the user is in drag mode (move the whole annotation.)
        //
        if (handles[0].contains(mx, my)) {
            mode = 3;
        }
        else if (handles[1].contains(mx, my))
            mode = 4;
        else {
            for (int i = 0; i < borders.length; i++) {
                if (borders[i] != null && borders[i].contains(mx, my))
                    mode = 1;
            }
        }

        // A click inside the box, away from handles and edges, edits the text.
        if (mode != 0) return;
        // else activate the text editing dialog.
        FontDialog dlg = new FontDialog(ThemeBase.frame);

        dlg.setValues(text, fontName,
                      scaledSize == 0 ? fontSize : scaledSize, fontStyle);

        dlg.setVisible(true);
        if (!dlg.isCancelled()) {
            text = dlg.getText();
            fontSize = dlg.getFontSize();
            // The chosen size also becomes scaledSize, so serialize and later scaling start from
            // it.
            scaledSize = fontSize;
            fontName = dlg.getFontFamily();
            fontStyle = dlg.getFontStyle();
            fontValid = false;
            layoutDirty = true;
            mode = 1;
        }
    }

    @Override
    public final boolean contains(int x, int y) {
        if (points[1].time == 0L) return false;
        return super.contains(x, y);
    }

    @Override
    public final void setValue(long time, double value) {
        // Mode 1 moves the whole box without touching the font. Modes 3 and 4 move one corner and
        // mark the size and font for rebuilding, and the scaled size becomes the new base size.
        // Any other mode is ignored.
        switch (mode) {
        case 1: dragTo(time, value);
            return;
        case 3: points[0].setValues(time, value);
            sizeDirty = true;
            fontValid = false;
            if (scaledSize > 0) { fontSize = scaledSize; }
            layoutDirty = true;
            return;
        case 4: points[1].setValues(time, value);
            sizeDirty = true;
            fontValid = false;
            if (scaledSize > 0) { fontSize = scaledSize; }
            layoutDirty = true;
            break;
        }
    }

    @Override
    public final void commitValue(long time, double value) {
        //
        // Placing the first point opens the text dialog. The second
        // point is set on the next draw.
        //
        if (points[0].time == 0L) {
            // Mode 7 is set while the dialog is in use.
            points[0].setValues(time, value);
            mode = 7;

            // Make a new Frame if necessary. The dialog needs a frame
            if (ThemeBase.frame == null) {
                // Created only if no frame exists; press later reuses the same frame.
                ThemeBase.frame = new Frame();
                ThemeBase.frame.move(1, 1);
            }
            FontDialog dlg = new FontDialog(ThemeBase.frame);

            dlg.setValues(text, fontName, fontSize, fontStyle);

            dlg.setVisible(true);

            if (!dlg.isCancelled()) {
                text = dlg.getText();
                fontSize = dlg.getFontSize();
                fontName = dlg.getFontFamily();
                fontStyle = dlg.getFontStyle();
                fontValid = false;
                layoutDirty = true;
            }
            else {
                // A cancelled dialog locks the annotation.
                locked = true;
            }

            // Clearing the time makes draw place the second corner at the default box size.
            points[1].time = 0L;
        }
        else
            setValue(time, value);
        // Both branches leave mode 1.
        mode = 1;
    }

    /**
     * Default box size in pixels, used by draw to place points[1] until a handle resize records a
     * new size.
     */
    private int boxWidth = 100;
    private int boxHeight = 60;
    private boolean sizeDirty = false;
    private boolean fontValid = true;
    private boolean layoutDirty = true;
    /**
     * 0 means the font has not been scaled yet, so fontSize applies.
     */
    private int scaledSize;
    private Font font = null;

    public final void draw(Graphics g, ChartCanvas view) {
        if (points[0].time == 0L) return;
        int x = view.timeToX(points[0].time);
        int y = view.valueToY(points[0].value);

        // Example: points[0] at screen 200,150 puts points[1] at 300,210 before converting back.
        // updateHandles is then called so the hit polygons exist.
        if (points[1].time == 0L) {
            points[1].setValues(view.toTime(x + boxWidth, false),
                               view.toValue(y + boxHeight));
            updateHandles(view);
        }

        int l = view.timeToX(points[1].time);
        int t = view.valueToY(points[1].value);

        g.setColor(color);

        //
        // If the mouse is down, draw handles
        //
        if (mode != 0 || showHandles) {
            MarkerDrawing.drawHandle(g, x, y, 4, view.theme);
            MarkerDrawing.drawHandle(g, l, t, 4, view.theme);
        }

        //
        // Draw a dashed outlined when selected
        //
        if (mode != 0 || showHandles) {

            // The outline uses the raw point positions; which point lies on which side does not
            // matter for a rectangle.
            GraphicsUtil.drawPatternedLine(g, x, y, l, y, 2.0, 4.0);
            GraphicsUtil.drawPatternedLine(g, l, y, l, t, 2.0, 4.0);
            GraphicsUtil.drawPatternedLine(g, x, t, l, t, 2.0, 4.0);
            GraphicsUtil.drawPatternedLine(g, x, y, x, t, 2.0, 4.0);
        }

        // The normalised top-left corner places the text, wherever each point lies.
        setCorners(x, y, l, t);

        // TextBox size and orientation
        int left = corners[0].x;
        int right = corners[1].x;
        int top = corners[0].y;

        // Rebuilds the font and rewraps to the box width less 3 pixels on each side; for example a
        // box 200 wide wraps at 194.
        if (!fontValid || font == null) {
            font = new Font(fontName, fontStyle, fontSize);
            g.setFont(font);

            // Wrap the text to the box width
            wrapText(g, Math.abs(right - left) - 3 - 3);

            fontValid = true;
        }
        else if (!layoutDirty) {
            // Box resized: scale the font to the new width.

            int desiredWidth = Math.abs(right - left) - 3 - 3; // 3 pixel padding on each side

            // Example: fontSize 14 wrapped at 194, with the box widened to 294, gives desired 288
            // and a ratio of about 1.485, so the size is 21. The lines are not rewrapped, so the
            // line breaks stay as they were.
            double trialWidthRatio = (double) desiredWidth / (double) wrapWidth;
            if (trialWidthRatio > 2.0) { trialWidthRatio = 2.0; }
            else if (trialWidthRatio < .4) {  trialWidthRatio = .4; }

            int size = (int) Math.round((double) fontSize * trialWidthRatio);

            // Never go below five points
            if (size < 5) {
                size = 5;
            }

            // A new Font is created only when the size actually changes.
            if (size >= 5 && size != scaledSize) {
                scaledSize = size;
                font = new Font(fontName, fontStyle, scaledSize);
            }

            // Setting this sends later draws to the reuse branch until updateHandles clears it
            // again.
            layoutDirty = true;
            g.setFont(font);
        }
        else {
            g.setFont(font);
        }

        FontMetrics metrics = g.getFontMetrics();
        if (metrics==null) {
            // With no metrics, the stack trace is printed and no text is drawn.
            new Throwable("null, " + font + ", " + fontName).printStackTrace();
            return;
        }

        // Line height from the font metrics
        int lineHeight = metrics.getHeight()-1;
        int fontAscent = metrics.getAscent();

        int pos=top;

        // Line by line at highlightColor
        for (int i=0;i<lines.size();i++) {
            String line = (String) lines.elementAt(i);
            // pos moves down before each line, so the first baseline sits one line height below
            // the top. The highlight rectangle starts at the ascent above the baseline and spans
            // the measured width of the line.
            pos += lineHeight;
            int w=metrics.stringWidth(line);
            g.setColor(view.theme.highlightColor);
            g.fillRect(3+left,pos-fontAscent,w,lineHeight);
            g.setColor(color);
            g.drawString(line,3+left,pos);
        }
    }

    @Override
    public final String serialize() {
        // Fields are written in the order text, font name, size, style, then base state, each
        // separated by the same marker. The size written is scaledSize when it is nonzero.
        StringBuffer s = new StringBuffer();
        s.append("?>+");
        s.append(StringCipher.unscramble(text));
        s.append("{'}");
        s.append(fontName);
        s.append("{'}");
        s.append(Integer.toString(scaledSize == 0 ? fontSize : scaledSize));
        s.append("{'}");
        s.append(Integer.toString(fontStyle));
        s.append("{'}");
        s.append(super.serialize());
        return s.toString();
    }

    @Override
    public final boolean deserialize(String state) {
        // Reads fields in the same order as serialize and returns false as soon as a separator is
        // missing. A non-numeric size or style makes Integer.valueOf throw NumberFormatException.
        int p = state.indexOf("{'}"); if (p==-1) return false;
        text=new String(state.substring(0,p));
        // Text carrying the prefix marker goes through StringCipher.scramble, and text without it
        // is kept as it is.
        if (text.startsWith("?>+"))
            text = StringCipher.scramble(text.substring("?>+".length()));
        int q = p+separatorLength; p = state.indexOf("{'}", q); if (p==-1) return false;
        fontName=new String(state.substring(q,p));
        q = p+separatorLength; p = state.indexOf("{'}", q); if (p==-1) return false;
        fontSize=Integer.valueOf(state.substring(q, p));
        q = p+separatorLength; p = state.indexOf("{'}", q); if (p==-1) return false;
        fontStyle=Integer.valueOf(state.substring(q, p));
        // Forces the next draw to rebuild the font and rewrap. The saved size goes into fontSize,
        // and scaledSize is left unchanged.
        fontValid = false;
        layoutDirty = true;
        // Everything after the fourth separator goes to the base class.
        return super.deserialize(state.substring(p+separatorLength));
    }
}
