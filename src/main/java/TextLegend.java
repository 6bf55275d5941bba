/*
 * Holds a reusable stack of coloured text lines and paints them top to bottom. clear only resets
 * the count, so addEntry overwrites existing LegendEntry objects before it allocates new ones.
 * drawLegend paints just the first count entries. clear, addEntry and the drawing method lock the
 * instance, so filling and drawing do not interleave.
 */
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Vector;

/**
* A text legend manages a collection of colored text entries and
* draws them as a stack.
*/
public final class TextLegend {
	private int count = 0;
	private Vector entries = new Vector();
	private static boolean initialized = false;

	public final synchronized void clear() {
		count = 0;
	}

	public final synchronized void addEntry(String aText, Color aTextColor) {
		LegendEntry entry = null;
		// All stored entries are in use, so a new one is created; otherwise the next stale entry
		// is reused.
		if (count == entries.size()) {
			entry = new LegendEntry(this);
			entries.addElement(entry);
			++count;
		} else {
			entry = (LegendEntry) entries.elementAt(count);
			++count;
		}
		entry.text = aText;
		entry.color = aTextColor;
	}

	public final void drawLegend(Graphics g, int x, int y, ChartTheme t) {
		drawLegend(g, x, y, t.legendBackground, t);
	}

	private final synchronized void drawLegend(
		Graphics g,
		int x,
		int y,
		Color aBackgroundColor,
		ChartTheme theme) {
		// Validate the passed context
		final Graphics2D gc = (Graphics2D) g;
		if (gc == null) {
			return;
		}
		// Initialize graphics state
		if (GlobalSettings.isModeSet()) {
			gc.setFont(theme.smallFont);
		} else {
			gc.setFont(theme.regularFont);
		}
		final FontMetrics metrics = gc.getFontMetrics();
		// The line step is the font height minus 2, and each line's background rectangle spans
		// that step above its baseline.
		final int dY = metrics.getHeight() - 2;
		int baseline = y + dY;

		// Draw the foreground
		boolean flip = GlobalSettings.isModeSet();
		if (flip) {
			MarkerDrawing.disableAntialiasing(gc);
		}

		for (int i = 0; i < count; i++) {
			final LegendEntry entry = (LegendEntry) entries.elementAt(i);
			final String line = entry.text;
			if (aBackgroundColor != null) {
				final int dX = metrics.stringWidth(line);
				gc.setColor(aBackgroundColor);
				gc.fillRect(x + 2, baseline + 2 - dY, dX + 1, dY);
			}
			gc.setColor(entry.color);
			gc.drawString(line, x + 3, baseline);
			baseline += dY;
		}
		if (flip) {
			MarkerDrawing.enableAntialiasing(gc);
		}
	}

}
