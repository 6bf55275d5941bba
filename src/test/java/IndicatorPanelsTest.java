import static org.junit.Assert.*;

import java.applet.Applet;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The studies as a chart shows them: each panel added to a chart finds its study in the registry,
 * computes its values from the symbol's daily bars with the study's parameters when the chart is
 * painted, and a moving average is drawn over the price chart with its legend. Values worked out by
 * hand. Needs a display (xvfb-run).
 */
public class IndicatorPanelsTest {

	/** Closes of ten days; each high is the close + 1, each low the close - 1. */
	private static final double[] CLOSES = {10, 12, 11, 13, 15, 14, 16, 15, 17, 18};

	private static ChartPanel chart;
	private static DataView bars;

	@BeforeClass
	public static void texts() {
		LocalizedStrings.getInstance(true); // the studies' names are texts
		IndicatorRegistry.initialize();
	}

	private static void set(String name, String... values) {
		Study study = IndicatorRegistry.findEntry(new String[]{name});
		for (int i = 0; i < values.length; i++) {
			assertTrue(study.getEntry(i).setValue(values[i]));
		}
		study.setChanged(true); // as the settings dialog tells the panels
	}

	private static void showChart(ChartCanvas... panels) throws Throwable {
		StringBuffer reply = new StringBuffer();
		for (int i = 0; i < CLOSES.length; i++) { // Jan 5-9 and 12-16, 2026
			reply.append(String.format("01%02d,%s,%s,%s,%s,%d\n", 5 + i + (i / 5) * 2, CLOSES[i], CLOSES[i] + 1, CLOSES[i] - 1, CLOSES[i], 100 * (i + 1)));
		}
		IndexEntry symbol = new IndexEntry();
		symbol.key = symbol.name = "X";
		symbol.type = 3;
		PriceSeries2 series = new PriceSeries2(symbol, (byte) 0);
		series.addBlock(new PriceSeries(new LineReader(new ByteArrayInputStream(reply.toString().getBytes())), 2026, 3));
		chart = new ChartPanel(CallbackScheduler.getNamedScheduler(null, 0));
		chart.setHost(new Applet());
		chart.setSize(800, 600);
		for (int i = 0; i < panels.length; i++) {
			chart.addIndicator(panels[i]);
		}
		chart.setChartState(series, true);
		chart.paint(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).getGraphics());
		bars = new DataView(null);
		bars.setSource(series);
	}

	private static String value(ChartCanvas panel, int bar) {
		LabeledRange point = panel.createPoint(bars.getPoints(2)[bar].getTimeMillis());
		return point == null ? null : point.label;
	}

	/** The legend's texts, as drawn above the chart. */
	private static String legend(ChartCanvas canvas) throws Exception {
		Field entries = TextLegend.class.getDeclaredField("entries");
		Field count = TextLegend.class.getDeclaredField("count");
		entries.setAccessible(true);
		count.setAccessible(true);
		StringBuffer texts = new StringBuffer();
		for (int i = 0; i < count.getInt(canvas.headerRenderer); i++) {
			texts.append(i > 0 ? "|" : "").append(((LegendEntry) ((Vector) entries.get(canvas.headerRenderer)).elementAt(i)).text);
		}
		return texts.toString();
	}

	@Test
	public void eachPanelComputesItsStudyFromTheBars() throws Throwable {
		set("RSI", "3");
		set("MACD", "2", "3", "2");
		set("Stochastic", "3", "2", "2");
		set("Money Flow Index", "2");
		set("CCI", "3", "0.015", "2");
		set("ADX", "2");
		set("Rate of Change", "2", "2");
		set("Chaikin Money Flow", "3");
		ChartCanvas rsi = new RsiChart(), macd = new MacdChart(), stochastic = new StochasticChart(),
				mfi = new PercentChart(), cci = new CciPanel(), adx = new AdxChart(), roc = new RocChart(), cmf = new CmfPanel();
		assertNull(IndicatorRegistry.findEntry(new String[]{"no such study"}));
		showChart(rsi, macd, stochastic, mfi, cci, adx, roc, cmf);

		assertNull(value(rsi, 2));             // two changes of three
		assertEquals("80%", value(rsi, 3));    // up 2 + 2, down 1
		assertEquals("50%", value(rsi, 7));    // up 2, down 1 + 1
		assertEquals("MACD=.333\nSignal=.167", value(macd, 3)); // simple averages of 2 and 3 closes
		assertEquals("MACD=.611\nSignal=.463", value(macd, 4));
		assertNull(value(stochastic, 3));      // %D of %D needs two of two
		assertEquals("%K=83.3%\n%D=79.2%\nSmoothed %D=70.8%", value(stochastic, 4)); // (15 - 10) / (16 - 10)
		assertNull(value(mfi, 2));             // needs the period plus two bars
		assertEquals("61.2%", value(mfi, 3));  // up 13 * 400 against down 11 * 300
		assertEquals("100%", value(mfi, 4));   // no down flow
		assertEquals("0", value(cci, 2));      // the typical price is the mean
		assertEquals("100", value(cci, 3));    // (13 - 12) / (0.015 * 2/3)
		assertNull(value(adx, 0));
		assertEquals("ADX=100\n+DI=40\n-DI=0", value(adx, 1));    // up move 2 over ranges 2 + 3
		assertEquals("ADX=50\n+DI=22.2\n-DI=22.2", value(adx, 2)); // Wilder-smoothed: 1 / 4.5 each
		assertNull(value(cmf, 1));
		assertEquals("0", value(cmf, 2));      // every close is mid-range
		assertNull(value(roc, 2));             // one rate of two
		assertEquals("ROC=8.3%\nROCMA=9.2%", value(roc, 3)); // 13 against 12, average with 11 against 10

		set("RSI", "2"); // a new period is read at the next paint
		chart.forceRedraw();
		chart.paint(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).getGraphics());
		assertEquals("100%", value(rsi, 4));   // up 2 + 2
	}

	@Test
	public void movingAverageOverlayHasItsLegendAndAColourOfItsOwn() throws Throwable {
		showChart();
		TradingChart prices = chart.getMainChart();
		EmaStudy first = new EmaStudy(null, 0);
		EmaStudy second = new EmaStudy(null, 0);
		assertEquals(first.getColor(prices.theme), second.getColor(prices.theme));
		assertTrue(first.getEntry(0).setValue("3"));
		prices.setIndicatorSelected(first, true);
		prices.setIndicatorSelected(second, true);
		assertFalse(first.getColor(prices.theme).equals(second.getColor(prices.theme))); // the second one is recoloured
		prices.refreshTime();
		assertEquals("MA (3D)|MA (20D)", legend(prices));
		prices.setIndicatorSelected(first, false);
		prices.refreshTime();
		assertEquals("MA (20D)", legend(prices));
	}
}
