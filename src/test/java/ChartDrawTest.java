import static org.junit.Assert.*;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * A symbol's daily bars drawn by a ChartPanel as the applet makes and feeds it, into an offscreen image,
 * and the value and date axis rules on known input. Needs a display for the host applet (xvfb-run).
 */
public class ChartDrawTest {

	private static final long DAY = 86400000L;
	/** 2026-11-27 00:00 GMT, a Friday. */
	private static final long NOV_27 = 1795737600000L;
	private final ChartTheme theme = ChartTheme.getInstance();
	private ChartPanel panel;
	private BufferedImage img;

	/** Three daily bars: up, down, up. */
	private ChartPanel open() throws Throwable {
		IndexEntry e = new IndexEntry();
		e.id = "DRW.ID";
		e.key = "DRW";
		e.name = "DRW Corp";
		e.type = 3;
		PriceSeries2 series = new PriceSeries2(e, (byte) 0);
		series.addBlock(new PriceSeries(new LineReader(new ByteArrayInputStream((
				"1127,10,12,9,11,200\n1130,11,11.5,7,8,300\n1201,8,9,7.5,8.5,400\n").getBytes())), 2026, 3));
		panel = new ChartPanel(CallbackScheduler.getNamedScheduler(null, 0));
		panel.setHost(new Applet());
		panel.setChartState(series, true);
		panel.setSize(600, 400);
		return panel;
	}

	private int paint() {
		img = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
		panel.repaint();
		panel.paint(img.getGraphics());
		return img.getRGB(0, 0);
	}

	private int barX(TradingChart c, int day) {
		return c.timeAxis.timeToPixel(NOV_27 + day * DAY, false) + c.getLeftMargin();
	}

	private int y(TradingChart c, double value) {
		return c.axisRenderer.pixelFor(value) + c.topY;
	}

	/** True if the text is drawn (with or without antialiasing) with its baseline in [y0, y1]. */
	private boolean shows(String text, Font font, Color color, int y0, int y1) {
		for (int aa = 0; aa < 2; aa++) {
			BufferedImage t = new BufferedImage(200, 40, BufferedImage.TYPE_INT_RGB);
			Graphics g = t.getGraphics();
			if (aa == 1)
				MarkerDrawing.enableAntialiasing(g);
			g.setColor(theme.panelBackground);
			g.fillRect(0, 0, 200, 40);
			g.setFont(font);
			g.setColor(color);
			g.drawString(text, 0, 30);
			int w = g.getFontMetrics().stringWidth(text), c = color.getRGB(), a = g.getFontMetrics().getAscent();
			for (int y = Math.max(y0, a); y <= Math.min(y1, 397); y++)
				next: for (int x = 0; x + w < 600; x++) {
					for (int i = 0; i < w; i++)
						for (int j = 30 - a; j < 33; j++)
							if ((t.getRGB(i, j) == c) != (img.getRGB(x + i, y - 30 + j) == c))
								continue next;
					return true;
				}
		}
		return false;
	}

	@Test
	public void candlesAxesAndHeaderAreDrawn() throws Throwable {
		TradingChart chart = open().getMainChart();
		assertSame(chart, panel.getEngine().rows.get(0));
		paint();
		assertEquals(theme.barUpFill.getRGB(), img.getRGB(barX(chart, 0) + 2, y(chart, 10.5)));
		assertEquals(theme.barDownFill.getRGB(), img.getRGB(barX(chart, 3) + 2, y(chart, 9.5)));
		assertEquals(theme.lineDown.getRGB(), img.getRGB(barX(chart, 3) + 3, y(chart, 7.2))); // wick
		assertTrue(barX(chart, 4) + 6 <= 600 - chart.getRightInset());
		// value axis step 0.3 over 7..12, date axis, title and the last bar's close in the header
		assertTrue(shows("12.0", theme.labelFont, theme.axisLabelColor, y(chart, 12) + 3, y(chart, 12) + 5));
		assertTrue(shows("7.2", theme.labelFont, theme.axisLabelColor, y(chart, 7.2) + 3, y(chart, 7.2) + 5));
		assertTrue(shows("30", theme.labelFont, theme.textColor, 360, 399));
		assertTrue(shows("DRW Corp (DRW)", theme.defaultFont, theme.textColor, 10, 19));
		assertTrue(shows("Close=8.5 (+6.2%)", theme.textFont, theme.textColor, 10, 19));

		chart.setMode(1); // open-high-low-close bars
		paint();
		assertEquals(theme.ohlcDown.getRGB(), img.getRGB(barX(chart, 3) + 3, y(chart, 9.5)));
		chart.setMode(2); // close line
		paint();
		assertEquals(theme.pointColor.getRGB(), img.getRGB(barX(chart, 3) + 3, y(chart, 8)));
		assertNotEquals(theme.barDownFill.getRGB(), img.getRGB(barX(chart, 3) + 2, y(chart, 9.5)));
		chart.setMode(3); // hollow candles, over the same columns as the others
		paint();
		assertEquals(Color.white.getRGB(), img.getRGB(barX(chart, 0) + 2, y(chart, 10.5)));
		assertEquals(Color.black.getRGB(), img.getRGB(barX(chart, 3) + 2, y(chart, 9.5)));
	}

	@Test
	public void weeklyAndMonthlyBars() throws Throwable {
		TradingChart chart = open().getMainChart();
		panel.setWeekly(true); // weekly bars, dated on Mondays: up, then down
		paint();
		assertEquals(theme.barUpFill.getRGB(), img.getRGB(barX(chart, -4) + 2, y(chart, 10.5)));
		assertEquals(theme.barDownFill.getRGB(), img.getRGB(barX(chart, 3) + 2, y(chart, 9.5)));
		assertTrue(shows("November", theme.labelFont, theme.textColor, 360, 399));
		panel.setMonthly(true);   // monthly bars, the last month (up) at the right edge
		paint();
		assertEquals(theme.barUpFill.getRGB(), img.getRGB(barX(chart, 4) + 2, y(chart, 8.2)));
		assertTrue(barX(chart, 4) > 600 - chart.getRightInset() - 3 * chart.timeAxis.getScale());
	}

	@Test
	public void cursorShowsTheBarUnderIt() throws Throwable {
		TradingChart chart = open().getMainChart();
		paint();
		panel.startDrawing();
		panel.onHover(new MouseEvent(panel, MouseEvent.MOUSE_MOVED, 0L, 0, barX(chart, 0) + 3, 200, 0, false));
		assertEquals(NOV_27 / DAY, panel.getEngine().getHoveredTime() / DAY);
		paint();
		assertTrue(shows("2026/11/27", theme.textFont, theme.textColor, 10, 19));
		assertTrue(shows("Close=11", theme.textFont, theme.textColor, 10, 19));
	}

	@Test
	public void scrollZoomAndReset() throws Throwable {
		TimelineView view = open().getEngine();
		paint();
		assertEquals(NOV_27 + 4 * DAY, view.getStartTime()); // the last bar at the right edge
		panel.scrollBack();
		panel.scrollBack();
		assertEquals(NOV_27, view.getStartTime());           // one bar back each, over the weekend
		panel.scrollBack();
		assertEquals(NOV_27, view.getStartTime());           // not before the first bar
		panel.scrollForward();
		assertEquals(NOV_27 + 3 * DAY, view.getStartTime());
		panel.zoomIn();
		assertEquals(54, view.span);                    // 60% of the bars, wider
		assertEquals(10, panel.getMainChart().timeAxis.getStepsPerUnit());
		panel.zoomOut();
		assertEquals(90, view.span);
		panel.resetView();
		assertEquals(NOV_27 + 4 * DAY, view.getStartTime());
	}

	@Test
	public void axisRules() throws Throwable {
		ChartAxis axis = new ChartAxis(null);
		axis.setSize(200, 20);                 // 10 ticks wanted
		axis.layoutTicks(7.0, 12.0, ChartAxis.MODE_LINEAR);
		assertEquals(0, axis.pixelFor(12.5));  // step 0.5, one step beyond each end
		assertEquals(192, axis.pixelFor(6.5)); // 12 steps of 16 pixels
		assertEquals(96, axis.pixelFor(9.5));
		assertEquals(9.5, axis.valueAt(96), 1e-9);
		assertEquals("9.5", axis.formatLabel(9.5, false));
		axis.layoutTicks(100.0, 400.0, ChartAxis.MODE_LINEAR);
		assertEquals(81.0, axis.valueAt(axis.getLength()), 1e-9); // step 27 from 108
		assertEquals(81.0 + 27, axis.valueAt(axis.getLength() - 16), 1e-9); // 12 steps of 16 pixels
		axis.layoutTicks(1.2, 23.2, ChartAxis.MODE_LINEAR);
		assertEquals(0.0, axis.valueAt(axis.getLength()), 1e-9); // step 2, not from 2 above the lowest value
		axis.setSize(300, 20);
		axis.layoutTicks(7.0, 12.0, ChartAxis.MODE_LINEAR);
		axis.layoutTicks(1.2, 23.2, ChartAxis.MODE_LINEAR); // laid out anew for 15 ticks, not kept from 7..12
		assertEquals(1.0, axis.valueAt(axis.getLength()), 1e-9);

		TradingChart chart = open().getMainChart();
		paint();
		DateAxis time = chart.timeAxis;
		assertEquals((600 - 6 - 37) / 90.0, time.getScale(), 1e-9); // plot width over 90 bars
		int fri = time.timeToPixel(NOV_27, false), mon = time.timeToPixel(NOV_27 + 3 * DAY, false);
		assertEquals(time.getScale(), mon - fri, 1.0);              // no room for the weekend
		assertEquals(NOV_27 + 3 * DAY, time.getTimeAt(mon + 3, true));
		assertEquals(NOV_27, time.getTimeAt(mon - 3, true));
	}
}
