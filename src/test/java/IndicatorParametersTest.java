import static org.junit.Assert.*;

import java.awt.Color;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of the studies' parameters and colours, as the settings dialog and the chart use them. */
public class IndicatorParametersTest {

	@BeforeClass
	public static void texts() {
		LocalizedStrings.getInstance(true); // as the program: before any study is made
	}

	@Test
	public void defaultsAndLimitsRefuseAWrongValue() {
		StdDevIndicator stdDev = new StdDevIndicator();
		assertEquals(2, stdDev.getCount());
		assertEquals(20, stdDev.getPeriod());
		assertEquals(2.0, stdDev.getStdDeviation(), 0);

		Setting period = stdDev.getEntry(0);
		assertFalse(period.setValue("1"));   // below the minimum 2
		assertFalse(period.setValue("2.5")); // not a whole number
		assertFalse(period.setValue("abc"));
		assertEquals(20, stdDev.getPeriod()); // refused values leave it
		assertTrue(period.setValue("300"));   // a period has no maximum
		assertEquals("300", period.getValueString());

		Setting width = stdDev.getEntry(1);
		assertTrue(width.setValue("100"));    // the maximum itself is allowed
		assertFalse(width.setValue("100.5"));
		assertFalse(width.setValue("-1"));
		assertEquals(100.0, stdDev.getStdDeviation(), 0);

		AccelerationIndicator sar = new AccelerationIndicator();
		assertEquals(0.02, sar.getAcceleration(), 0);
		assertEquals(0.2, sar.getMaxAcceleration(), 0);
		assertFalse(sar.getEntry(0).setValue("0.5"));    // above 0.1
		assertFalse(sar.getEntry(0).setValue("0.0005")); // below 0.001
	}

	@Test
	public void exponentialFlagSetsTheSmoothingFactor() {
		EnvelopeIndicator envelope = new EnvelopeIndicator();
		assertFalse(envelope.getEntry(0).isBooleanType());
		assertTrue(envelope.getEntry(1).isBooleanType());
		assertEquals(0.0, envelope.getSmoothingFactor(), 0); // simple by default
		assertTrue(envelope.getEntry(1).setValue("true"));
		assertEquals(2.0 / 21, envelope.getSmoothingFactor(), 1e-12);
		assertEquals("true", envelope.getEntry(1).getValueString());
	}

	@Test
	public void refreshPutsEveryDefaultBackAndTheChangeIsSignalled() {
		IchimokuIndicator ichimoku = new IchimokuIndicator();
		assertTrue(ichimoku.getEntry(0).setValue("5"));
		assertTrue(ichimoku.getEntry(4).setValue("7"));
		assertFalse(ichimoku.isChanged());
		ichimoku.refresh(); // the dialog's defaults, then the panels are told
		ichimoku.setChanged(true);
		assertEquals(9, ichimoku.getConversionPeriod());
		assertEquals(26, ichimoku.getBasePeriod());
		assertEquals(26, ichimoku.getSpanLeadingPeriod());
		assertEquals(52, ichimoku.getSpanBPeriod());
		assertEquals(26, ichimoku.getLaggingPeriod());
		assertTrue(ichimoku.isChanged());
	}

	@Test
	public void seriesColourComesFromTheThemeUnlessTheUserChoseOne() {
		ChartTheme theme = ChartTheme.getInstance();
		MacdIndicator macd = new MacdIndicator();
		assertSame(theme.macdLineColor, macd.getColor(theme));
		assertSame(theme.macdSignalColor, macd.getColorAt(1, theme));
		assertSame(theme.macdHistogramColor, macd.getColorAt(2, theme));

		Color chosen = new Color(1, 2, 3);
		macd.getSeries(1).setColorOverride(chosen, theme);
		assertSame(chosen, macd.getColorAt(1, theme));
		Color signal = theme.macdSignalColor;
		macd.getSeries(1).setColorOverride(signal, theme); // the theme's own colour drops the choice
		theme.macdSignalColor = Color.pink;
		try {
			assertSame(Color.pink, macd.getColorAt(1, theme));
		} finally {
			theme.macdSignalColor = signal;
		}
	}
}
