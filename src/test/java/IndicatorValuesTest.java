import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Each study's values on a small series, worked out by hand: the study's parameters
 * feed its calculator the way the chart's panel for it does.
 */
public class IndicatorValuesTest {

	private static void set(DateValue study, int index, String value) {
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

		assertEquals(3, study.getSmoothingType()); // close by default
		set(study, 2, "0");
		assertEquals(0, study.getSmoothingType()); // the chart then averages the opens
	}

	@Test
	public void envelopeOfTheMomentumOverlay() throws Exception {
		MomentumIndicator overlay = new MomentumIndicator();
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
	public void macdAndSignalOfTheMacdStudy() throws Exception {
		MacdIndicator study = new MacdIndicator();
		set(study, 0, "2"); // short
		set(study, 1, "3"); // long
		set(study, 2, "2"); // signal
		MovingAveragePair averages = new MovingAveragePair();
		MovingAverage signal = new MovingAverage();
		averages.fast.initWithPeriod(study.getEntry(0).getIntValue());
		averages.slow.initWithPeriod(study.getEntry(1).getIntValue());
		signal.initWithPeriod(study.getEntry(2).getIntValue());
		double[] closes = {10, 12, 11, 13, 15};
		double[] macd = {0, 0, 0, 1.0 / 3, 11.0 / 18};
		double[] signals = {0, 0, 0, 1.0 / 6, 25.0 / 54};
		for (int i = 0; i < closes.length; i++) {
			averages.fast.add(closes[i]);
			averages.slow.add(closes[i]);
			assertEquals(i >= 2, averages.slow.isReady());
			if (averages.slow.isReady()) {
				double value = averages.fast.getAverage() - averages.slow.getAverage();
				assertEquals(macd[i], value, 1e-9);
				signal.add(value);
				if (i >= 3) {
					assertEquals(signals[i], signal.getAverage(), 1e-9);
				}
			}
		}
	}

	@Test
	public void rsiOfTheLimitsStudy() throws Exception {
		LimitsIndicator study = new LimitsIndicator();
		set(study, 0, "3");
		RsiCalculator rsi = new RsiCalculator();
		assertTrue(rsi.initialize(study.getEntry(0).getIntValue()));
		rsi.push(10);
		rsi.push(12);
		rsi.push(11);
		assertFalse(rsi.isFull()); // two changes of three
		rsi.push(13);
		assertEquals(80.0, rsi.computeRsi(), 1e-9); // up 2 + 2, down 1
		rsi.push(12); // the first change (+2) leaves the window
		assertEquals(50.0, rsi.computeRsi(), 1e-9);
	}

	@Test
	public void rateOfChangeAndItsAverageOfTheRocStudy() throws Exception {
		MovingAverageIndicator study = new MovingAverageIndicator();
		set(study, 0, "2");
		set(study, 1, "2");
		RateOfChangeAverage roc = new RateOfChangeAverage();
		roc.initialize(study.getEntry(0).getIntValue(), study.getEntry(1).getIntValue());
		roc.push(10);
		roc.push(11);
		roc.push(12);
		assertEquals(20.0, roc.getLastRor(), 1e-9); // 12 against 10
		try {
			roc.averageRor();
			fail("one rate of two");
		} catch (NotReadyException expected) {
		}
		roc.push(15);
		assertEquals(400.0 / 11, roc.getLastRor(), 1e-9); // 15 against 11
		assertEquals((20.0 + 400.0 / 11) / 2, roc.averageRor(), 1e-9);
	}

	@Test
	public void moneyFlowIndexOfThePercentStudy() throws Exception {
		PercentLimitsStudy study = new PercentLimitsStudy();
		set(study, 0, "2");
		MoneyFlowIndex mfi = new MoneyFlowIndex();
		mfi.setPeriod(study.getEntry(0).getIntValue());
		mfi.update(11, 9, 10, 100);  // typical 10
		mfi.update(13, 11, 12, 100); // typical 12, up
		mfi.update(12, 10, 11, 200); // typical 11, down: flow 2200
		try {
			mfi.getMfi();
			fail("needs the period plus two bars");
		} catch (NotReadyException expected) {
		}
		mfi.update(14, 12, 13, 100); // typical 13, up: flow 1300; the first up-flow leaves
		assertEquals(100.0 - 100.0 / (1.0 + 1300.0 / 2200.0), mfi.getMfi(), 1e-9);
	}

	@Test
	public void cciAndItsAverageOfTheConstantFactorStudy() throws Exception {
		ConstantFactorIndicator study = new ConstantFactorIndicator();
		set(study, 0, "3");
		set(study, 2, "2");
		CommodityChannelIndex cci = new CommodityChannelIndex();
		double emaAlpha = study.getEntry(3).getBooleanValue() ? 2.0d / (study.getEntry(2).getIntValue() + 1) : 0;
		assertTrue(cci.init(study.getEntry(0).getIntValue(), study.getEntry(1).getDoubleValue(), study.getEntry(2).getIntValue(), emaAlpha));
		cci.add(10, 10, 10);
		cci.add(12, 12, 12);
		cci.add(14, 14, 14);
		assertEquals(100.0, cci.getCci(), 1e-9); // (14 - 12) / (0.015 * 4/3)
		cci.add(11, 11, 11);
		assertEquals(-80.0, cci.getCci(), 1e-9); // (11 - 37/3) / (0.015 * 10/9)
		assertEquals(10.0, cci.getAverage(), 1e-9);
	}

	@Test
	public void parabolicSarOfTheAccelerationStudyAndItsRestart() throws Exception {
		AccelerationIndicator study = new AccelerationIndicator();
		set(study, 0, "0.1");
		set(study, 1, "1.0");
		TrailingStop sar = new TrailingStop();
		double[] highs = {10, 12, 14, 16, 15};
		double[] lows = {8, 11, 13, 15, 7};
		double[] stops = {8, 8, 8, 9.8, 16};
		for (int run = 0; run < 2; run++) {
			sar.reset(study.getFirstValue(), study.getSecondValue());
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
		assertEquals(11.0, cloud.getSpanA(), 1e-9); // conversion: (15 + 7) / 2
		assertEquals(11.0, cloud.getSpanB(), 1e-9); // base: (15 + 7) / 2
		assertEquals(11.75, cloud.spanA.latest(), 1e-9); // leading A of bar 2: ((15 + 9) / 2 + (15 + 8) / 2) / 2
		assertEquals(11.5, cloud.spanB.latest(), 1e-9); // leading B of bar 2: (15 + 8) / 2
		assertEquals(11.0, cloud.spanA.at(1), 1e-9); // the one drawn a bar ahead
		assertEquals(8.0, cloud.signal.value, 0); // today's close ...
		assertEquals(new PackedDate(100, 0, 2).getTimeMillis(), cloud.signal.date); // ... drawn two bars back
	}
}
