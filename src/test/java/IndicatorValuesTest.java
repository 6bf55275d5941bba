import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each study's values on a small series, worked out by hand: the study's parameters
 * feed its calculator the way the chart's panel for it does.
 */
public class IndicatorValuesTest {

	@BeforeClass
	public static void texts() {
		LocalizedStrings.getInstance(true); // as the program: before any study is made
	}

	private static void set(Study study, int index, String value) {
		assertTrue(study.getEntry(index).setValue(value));
	}

	@Test
	public void movingAverageStudySimpleThenExponential() throws Exception {
		EmaStudy study = new EmaStudy(null, -1);
		set(study, 0, "3");
		MovingAverage average = new MovingAverage();
		average.init(study.getLength(), study.getSmoothingFactor());
		double[] closes = {10, 12, 11, 13, 15};
		double[] simple = {0, 0, 11, 12, 13};
		for (int i = 0; i < closes.length; i++) {
			average.add(closes[i]);
			assertEquals(i >= 2, average.isReady());
			if (i >= 2) {
				assertEquals(simple[i], average.getAverage(), 1e-9);
			}
		}

		set(study, 1, "true"); // exponential: factor 2 / (3 + 1), started from the simple average
		assertEquals(0.5, study.getSmoothingFactor(), 1e-9);
		average.init(study.getLength(), study.getSmoothingFactor());
		double[] exponential = {0, 0, 11, 12, 13.5};
		for (int i = 0; i < closes.length; i++) {
			average.add(closes[i]);
			if (i >= 2) {
				assertEquals(exponential[i], average.getAverage(), 1e-9);
			}
		}

		assertEquals(3, study.getPriceType()); // close by default
		set(study, 2, "0");
		assertEquals(0, study.getPriceType()); // the chart then averages the opens
	}

	@Test
	public void envelopeOfTheMomentumOverlay() throws Exception {
		EnvelopeIndicator overlay = new EnvelopeIndicator();
		set(overlay, 0, "2");
		MovingAverage average = new MovingAverage();
		average.init(overlay.getPeriod(), overlay.getSmoothingFactor());
		average.add(10);
		average.add(12);
		double offset = average.getAverage() * overlay.getEntry(2).getDoubleValue() / 100.0;
		assertEquals(11.0, average.getAverage(), 1e-9);
		assertEquals(12.1, average.getAverage() + offset, 1e-9); // 10 % above
		assertEquals(9.9, average.getAverage() - offset, 1e-9);
	}

	@Test
	public void averageOfTheCciOfTheConstantFactorStudy() throws Exception {
		CciIndicator study = new CciIndicator();
		set(study, 0, "3");
		set(study, 2, "2");
		CommodityChannelIndex cci = new CommodityChannelIndex();
		double emaAlpha = study.getEntry(3).getBooleanValue() ? 2.0d / (study.getEntry(2).getIntValue() + 1) : 0;
		assertTrue(cci.init(study.getEntry(0).getIntValue(), study.getEntry(1).getDoubleValue(), study.getEntry(2).getIntValue(), emaAlpha));
		cci.add(10, 10, 10);
		cci.add(12, 12, 12);
		cci.add(14, 14, 14); // 100: (14 - 12) / (0.015 * 4/3)
		cci.add(11, 11, 11); // -80: (11 - 37/3) / (0.015 * 10/9)
		assertEquals(10.0, cci.getAverage(), 1e-9); // the panel's second line
	}

	@Test
	public void parabolicSarOfTheAccelerationStudyAndItsRestart() throws Exception {
		AccelerationIndicator study = new AccelerationIndicator();
		set(study, 0, "0.1");
		set(study, 1, "0.4");
		TrailingStop sar = new TrailingStop();
		double[] highs = {10, 12, 14, 16, 15};
		double[] lows = {8, 11, 13, 15, 7};
		// the stop moves by the acceleration (0.1, up a step at each new high to 0.4) towards the highest high,
		// kept under the last two lows: 8 + 0.4 * (16 - 8) is kept at 11
		double[] stops = {8, 8, 8, 11, 16};
		for (int run = 0; run < 2; run++) {
			sar.reset(study.getAcceleration(), study.getMaxAcceleration());
			for (int i = 0; i < highs.length; i++) {
				sar.update(lows[i] + 1, highs[i], lows[i]);
				assertEquals("run " + run + " bar " + i, stops[i], sar.getStop(), 1e-9);
				assertEquals(i < 4, sar.isTrending()); // the low of bar 4 crosses the stop: reversed at the high
			}
		}
	}

	@Test
	public void ichimokuLinesOfTheCloudStudy() throws Exception {
		IchimokuIndicator study = new IchimokuIndicator();
		set(study, 0, "2"); // conversion
		set(study, 1, "3"); // base
		set(study, 2, "2"); // leading span shift
		set(study, 3, "4"); // span B
		set(study, 4, "2"); // lagging
		CloudIndicator cloud = new CloudIndicator();
		cloud.highFast.initialize(study.getConversionPeriod());
		cloud.lowFast.initialize(study.getConversionPeriod());
		cloud.highSlow.initialize(study.getBasePeriod());
		cloud.lowSlow.initialize(study.getBasePeriod());
		cloud.highMid.initialize(study.getSpanBPeriod());
		cloud.lowMid.initialize(study.getSpanBPeriod());
		cloud.spanA.initialize(study.getSpanLeadingPeriod());
		cloud.spanB.initialize(study.getSpanLeadingPeriod());
		cloud.signal.threshold = 0;
		cloud.signal.ma.init(1, 0.0);
		cloud.signal.cycle = new LongWindowExtrema();
		cloud.signal.cycle.initialize(study.getLaggingPeriod() + 1);

		double[] highs = {10, 12, 15, 11};
		double[] lows = {8, 9, 10, 7};
		double[] closes = {9, 11, 12, 8};
		for (int i = 0; i < highs.length; i++) {
			cloud.update(highs[i], lows[i], closes[i], new PackedDate(100, 0, i + 1));
			assertEquals(i >= 2, cloud.signal.signaled);
		}
		assertEquals(11.0, cloud.getConversionLine(), 1e-9); // conversion: (15 + 7) / 2
		assertEquals(11.0, cloud.getBaseLine(), 1e-9); // base: (15 + 7) / 2
		assertEquals(11.75, cloud.spanA.oldest(), 1e-9); // leading A of bar 2: ((15 + 9) / 2 + (15 + 8) / 2) / 2
		assertEquals(11.5, cloud.spanB.oldest(), 1e-9); // leading B of bar 2: (15 + 8) / 2
		assertEquals(11.0, cloud.spanA.at(1), 1e-9); // the one drawn a bar ahead
		assertEquals(8.0, cloud.signal.value, 0); // today's close ...
		assertEquals(new PackedDate(100, 0, 2).getTimeMillis(), cloud.signal.date); // ... drawn two bars back
	}
}
