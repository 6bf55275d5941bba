import static org.junit.Assert.*;

import java.applet.Applet;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Locale;

import org.junit.Test;

/**
 * Drawings made with the mouse calls the applet's listeners make on a chart panel (mouseDragged
 * calls onDrag, mouseReleased calls onRelease), undone and redone, saved and parsed back.
 * Needs a display (xvfb-run) for the panel's host applet. Runs in a locale that writes a decimal comma.
 */
public class DrawingToolTest {

	static {
		Locale.setDefault(Locale.GERMANY);
	}

	private static ChartPanel chart() throws Throwable {
		StringBuilder days = new StringBuilder();
		for (int m = 1; m <= 6; m++) {
			for (int d = 1; d <= 28; d++) {
				double c = 10 + m + d / 10.0;
				days.append(String.format("%02d%02d,%s,%s,%s,%s,100\n", m, d, c, c + 1, c - 1, c));
			}
		}
		IndexEntry e = new IndexEntry();
		e.key = "DRW";
		e.name = "DRW Corp";
		e.type = 3;
		PriceSeries2 series = new PriceSeries2(e, (byte) 0);
		series.addBlock(new PriceSeries(new LineReader(new ByteArrayInputStream(days.toString().getBytes())), 2025, 3));
		series.rebuild();
		ChartPanel panel = new ChartPanel(CallbackScheduler.getNamedScheduler(null, 0));
		panel.setChartState(series, true);
		panel.setHost(new Applet() {
			public Image createImage(int w, int h) {
				return new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			}
		});
		panel.setSize(600, 400);
		panel.paint(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB).getGraphics());
		return panel;
	}

	private static MouseEvent at(ChartPanel panel, int x, int y) {
		return new MouseEvent(panel, MouseEvent.MOUSE_DRAGGED, 0L, 0, x, y, 1, false, MouseEvent.BUTTON1);
	}

	/** Hover, press at (x0, y0), drag through the middle and release at (x1, y1). */
	private static void stroke(ChartPanel panel, int x0, int y0, int x1, int y1) {
		panel.onHover(at(panel, x0, y0));
		panel.onPress(at(panel, x0, y0));
		panel.onDrag(at(panel, (x0 + x1) / 2, (y0 + y1) / 2));
		panel.onDrag(at(panel, x1, y1));
		panel.onRelease(at(panel, x1, y1));
	}

	private static String saved(ChartPanel panel) {
		return TimelineView.serializeState(panel.getSelection());
	}

	@Test
	public void toolIsDrawnByPressDragAndRelease() throws Throwable {
		ChartPanel panel = chart();
		ChartCanvas row = panel.getMainChart();
		panel.setDrawMode(7);
		stroke(panel, 100, 150, 300, 100);
		assertEquals(1, row.getItemCount());
		Annotation line = panel.getBarInfo();
		assertEquals(7, line.getSelected());
		TimeValuePair[] p = line.getSnapshot().points;
		assertEquals(row.toTime(100, false), p[0].time);
		assertEquals(row.toValue(150), p[0].value, 1e-9);
		assertEquals(row.toTime(300, false), p[1].time);
		assertEquals(row.toValue(100), p[1].value, 1e-9);
		assertTrue(panel.getEngine().hasItemAt(200, 125));
		assertFalse(panel.getEngine().hasItemAt(200, 250));
	}

	@Test
	public void drawingIsMovedDeletedUndoneAndRedone() throws Throwable {
		ChartPanel panel = chart();
		ChartCanvas row = panel.getMainChart();
		panel.setDrawMode(7);
		stroke(panel, 100, 150, 300, 100);
		String drawn = saved(panel);
		panel.undo();
		assertEquals(0, row.getItemCount());
		assertFalse(panel.canUndo());
		assertTrue(panel.getEngine().redo());
		assertEquals(drawn, saved(panel));

		// no tool: the line is picked up and moved 50 pixels down
		panel.setDrawMode(-1);
		stroke(panel, 200, 125, 200, 175);
		TimeValuePair[] p = panel.getBarInfo().getSnapshot().points;
		assertEquals(row.toTime(100, false), p[0].time);
		assertEquals(row.toValue(200), p[0].value, 1e-6);
		String moved = saved(panel);
		panel.undo();
		assertEquals(drawn, saved(panel));
		panel.getEngine().redo();
		assertEquals(moved, saved(panel));

		panel.onPress(at(panel, 200, 175));
		panel.deleteItem();
		assertEquals(0, row.getItemCount());
		panel.undo();
		assertEquals(moved, saved(panel));

		// the eraser removes what is clicked
		panel.setDrawMode(5);
		panel.onPress(at(panel, 200, 175));
		assertEquals(0, row.getItemCount());
		panel.undo();
		assertEquals(1, row.getItemCount());
	}

	@Test
	public void savedDrawingsParseBackToTheSameShapes() throws Throwable {
		ChartPanel panel = chart();
		int[] tools = {2, 12, 24, 1};
		int[][] strokes = {{100, 60, 200, 90}, {100, 200, 120, 230}, {100, 300, 200, 330}, {400, 250, 450, 250}};
		for (int i = 0; i < tools.length; i++) {
			panel.setDrawMode(tools[i]);
			stroke(panel, strokes[i][0], strokes[i][1], strokes[i][2], strokes[i][3]);
			panel.paint(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB).getGraphics());
		}
		String state = saved(panel);
		ChartPanel restored = chart();
		assertTrue(restored.restoreFrom(state, true));
		assertEquals(4, restored.getMainChart().getItemCount());
		assertEquals(state, saved(restored));
		assertFalse(restored.restoreFrom("ver1[}][}]DRW[}]3[--]2025-06-28[--]90", true));

		// two text boxes keep their own fonts
		String boxes = "ver1[}][}]DRW[}]3[--]2025-06-28[--]90[--]0[--]2[--]"
				+ "10{<>}?>+{'}Serif{'}14{'}0{'}<2>26595512,14.6,26651299,13.6,{'}255{'}{<>}"
				+ "10{<>}?>+{'}Monospaced{'}12{'}0{'}<2>26595512,16.6,26651299,15.6,{'}255{'}{<>}90{<>}0{<>}[--]";
		assertTrue(restored.restoreFrom(boxes, true));
		assertEquals(boxes, saved(restored));
	}

	@Test
	public void drawingsStayWhereTheyAreMovedOrUploaded() throws Throwable {
		ChartPanel panel = chart();
		ChartCanvas row = panel.getMainChart();
		// a ray moved 50 pixels to the right
		panel.setDrawMode(17);
		stroke(panel, 100, 150, 300, 150);
		TimeValuePair[] p = panel.getBarInfo().getSnapshot().points;
		int y = (row.valueToY(p[0].value) + row.valueToY(p[1].value)) / 2;
		panel.setDrawMode(-1);
		stroke(panel, 200, y, 250, y);
		assertEquals(row.toTime(150, false), panel.getBarInfo().getSnapshot().points[0].time, 1000);

		// a freehand line moved 50 pixels down is saved there
		panel = chart();
		panel.setDrawMode(9);
		stroke(panel, 100, 150, 300, 100);
		panel.setDrawMode(-1);
		stroke(panel, 200, 125, 200, 175);
		ChartPanel restored = chart();
		assertTrue(restored.restoreFrom(saved(panel), true));
		assertTrue(restored.getEngine().hasItemAt(200, 175));
		assertFalse(restored.getEngine().hasItemAt(200, 125));

		// a Fib extension on a falling leg keeps its target when the leg's end moves
		panel = chart();
		row = panel.getMainChart();
		panel.setDrawMode(24);
		stroke(panel, 100, 100, 200, 200);
		p = panel.getBarInfo().getSnapshot().points;
		int x = row.timeToX(p[2].time);
		y = row.valueToY(p[2].value);
		stroke(panel, x, y, x, y - 30);
		p = panel.getBarInfo().getSnapshot().points;
		double target = p[2].value;
		x = row.timeToX(p[1].time);
		y = row.valueToY(p[1].value);
		stroke(panel, x, y, x + 10, y);
		assertEquals(target, panel.getBarInfo().getSnapshot().points[2].value, 1e-9);

		// a flag's box stays by its point in the picture that Upload sends
		panel = chart();
		panel.setDrawMode(14);
		stroke(panel, 100, 150, 300, 100);
		panel.paint(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB).getGraphics());
		p = panel.getBarInfo().getSnapshot().points;
		long box = p[1].time;
		double price = p[0].value;
		panel.drawChart(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB).getGraphics(), 0);
		assertEquals(box, panel.getBarInfo().getSnapshot().points[1].time);
		assertEquals(price, panel.getBarInfo().getSnapshot().points[0].value, 1e-9); // and its point at its price
	}

	@Test
	public void zoomRangeCursorIsDrawnOverDaysBeforeTheFirstBar() throws Throwable {
		ChartPanel panel = chart();
		panel.setDrawMode(70);
		stroke(panel, 50, 200, 550, 200);
		stroke(panel, 50, 200, 550, 200);
		panel.setDrawMode(4);
		panel.startDrawing();
		panel.onHover(at(panel, 100, 200));
		panel.getEngine().setAutoScroll(true); // as the redraw timer does for this tool
		panel.paint(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB).getGraphics());
	}
}
