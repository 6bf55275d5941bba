import java.awt.Color;
import java.awt.Graphics;

public final class PolylineDrawer {

	protected Color color = Color.black;

	/**
	 * This stays null until start or startWithColor runs, which must happen before any lineTo that
	 * draws.
	 */
	private Graphics graphics = null;
	private int lastX, lastY;

	/**
	 * Starts series of draw* methods. Will reuse last color used.
	 */

	public final void start(Graphics graphics) {
		this.startWithColor(graphics, this.color);
	}

	/**
	 * Starts series of draw* methods. Will use the given color.
	 */
	
	public final void startWithColor(Graphics graphics, Color color) {
		// The colour is kept, so a later start() without a colour reuses it.
		this.color = color;
		this.graphics = graphics;
		// -1000 marks "no previous point", so the next lineTo only records its position.
		this.lastX = -1000;
		this.lastY = -1000;
	}

	/**
	 * Draws a line from the last point to the given point with the current
	 * color. The first call after {@link #start} only records the point.
	 */
	
	public final void lineTo(int x, int y) {
		// Only lastY is tested, so a real point at y=-1000 is also taken as a fresh start and not
		// connected.
		if (this.lastY==-1000) {
			this.lastY = y;
			this.lastX = x;
			return;
		}
		graphics.setColor(color);
		graphics.drawLine(lastX, lastY, x, y);
		this.lastY = y;
		this.lastX = x;
	}

	/**
	 * Draws a thick line from the last point to the given point with the
	 * current color. The first call after {@link #start} only records the point.
	 */
	
	public final void lineTo(int x, int y, double width) {
		if (this.lastY==-1000) {
			this.lastY = y;
			this.lastX = x;
			return;
		}
		graphics.setColor(color);
		GraphicsUtil.drawThickLine(graphics, lastX, lastY, x, y, width);
		this.lastY = y;
		this.lastX = x;
	}

	/**
	 * Same as {@link #lineTo(int, int, double, double, double)} with a line width of 1.
	 */

	public final void lineTo(int x, int y, double dashSize, double gapSize) {
		this.lineTo(x, y, dashSize, gapSize, 1.0);
	}

	/**
	 * Draws a dashed line from the last point to the given point with the
	 * current color. The first call after {@link #start} only records the point.
	 */

	public final void lineTo(int x, int y, double dashSize, double gapSize, double lineWidth) {
		if (this.lastY==-1000) {
			this.lastY = y;
			this.lastX = x;
			return;
		}
		graphics.setColor(color);
		GraphicsUtil.drawDashedLine(graphics, lastX, lastY, x, y, dashSize, gapSize, lineWidth);
		this.lastY = y;
		this.lastX = x;
	}
}
