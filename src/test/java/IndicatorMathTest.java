import static org.junit.Assert.*;

import org.junit.Test;

/** The sliding-window arithmetic that the indicators rest on, worked out by hand. */
public class IndicatorMathTest {

	@Test
	public void volumeWeightedAverageSlidesOverItsPeriod() throws Exception {
		VolumeWeightedAverage vwap = new VolumeWeightedAverage();
		assertFalse(vwap.init(0));
		assertTrue(vwap.init(2));
		vwap.add(10, 10, 0, 100); // close at the high: weight +100
		assertFalse(vwap.isReady());
		try {
			vwap.getVwap();
			fail("one value of two is not ready");
		} catch (NotReadyException expected) {
		}
		vwap.add(0, 10, 0, 300); // close at the low: weight -300
		assertEquals(-200.0 / 400, vwap.getVwap(), 1e-9);
		vwap.add(5, 10, 0, 50); // the first day leaves the window
		assertEquals(-300.0 / 350, vwap.getVwap(), 1e-9);
	}

	@Test
	public void onBalanceVolumeAddsUpTicksAndSubtractsDownTicks() throws Exception {
		OnBalanceVolume obv = new OnBalanceVolume();
		try {
			obv.getTotal();
			fail("no value yet");
		} catch (NotReadyException expected) {
		}
		obv.add(10, 100);
		obv.add(11, 50);
		obv.add(10.5, 20);
		obv.add(10.5, 999); // unchanged price leaves the total
		assertEquals(130.0, obv.getTotal(), 0);
		obv.reset();
		obv.add(3, 7);
		assertEquals(7.0, obv.getTotal(), 0);
	}

	@Test
	public void rateOfChangeNeedsOneValueMoreThanItsDistance() throws Exception {
		RateOfChangeAverage roc = new RateOfChangeAverage();
		assertTrue(roc.initialize(2, 2));
		roc.push(10);
		roc.push(12);
		assertFalse(roc.isReady());
		try {
			roc.getLastRor();
			fail("no rate over two values yet");
		} catch (NotReadyException expected) {
		}
		roc.push(11);
		assertEquals(10.0, roc.getLastRor(), 1e-9); // 11 against 10
	}

	@Test
	public void rollingBoundsOfTheOlderPairsBeforeTheRingFills() throws Exception {
		RollingBounds bounds = new RollingBounds();
		assertTrue(bounds.allocate(3));
		bounds.add(-5, 4);
		bounds.add(-7, 6);
		bounds.add(-6, 5); // the newest pair stays apart: the ring holds (-5, 4) and (-7, 6)
		assertEquals(-5.0, bounds.getMaxFirst(), 1e-9);
		assertEquals(4.0, bounds.getMinSecond(), 1e-9);
	}

	@Test
	public void standardDeviationBandsAroundTheMean() throws Exception {
		StdDevBands bands = new StdDevBands();
		assertFalse(bands.init(8, 0));
		assertTrue(bands.init(8, 2));
		double[] prices = {2, 4, 4, 4, 5, 5, 7, 9};
		for (int i = 0; i < prices.length; i++) {
			assertFalse(bands.isReady());
			bands.add(prices[i]);
		}
		Bands b = bands.getBands();
		assertEquals(5, b.mean, 1e-9);
		assertEquals(9, b.upper, 1e-9);
		assertEquals(1, b.lower, 1e-9);
		bands.add(5); // replaces the oldest price, 2
		assertEquals(43.0 / 8, bands.getBands().mean, 1e-9);
	}
}
