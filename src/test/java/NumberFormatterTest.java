import static org.junit.Assert.*;

import org.junit.Test;

/** Number formatting of the value axis, the legend and the tooltips. */
public class NumberFormatterTest {

	@Test
	public void scaledValuesTakeTheirUnitSuffix() {
		assertEquals("500", NumberFormatter.formatScaled(500, 2, false));
		assertEquals("12.3K", NumberFormatter.formatScaled(12345, 2, false));
		assertEquals("1.23M", NumberFormatter.formatScaled(1234567, 2, false));
		assertEquals("1.235M", NumberFormatter.formatScaled(1234567, 0, false));
		assertEquals("3.50B", NumberFormatter.formatShort(3.5e9));
	}

	@Test
	public void decimalsAreCutAndTrailingZerosDropped() {
		assertEquals("3.14", NumberFormatter.formatDecimals(3.14159, 2, false));
		assertEquals("2.5", NumberFormatter.formatDecimals(2.5, 3, false));
		assertEquals("0", NumberFormatter.formatDecimals(0.00001, 3, false));
		assertEquals("3", NumberFormatter.formatDecimals(2.6, 0, false));
		assertEquals("1.23457", NumberFormatter.formatDecimals(1.234567, 9, false));
	}

	@Test
	public void roundingToAStep() {
		assertEquals("3.14", NumberFormatter.formatRounded(3.14159, 0.01, false));
		assertEquals(".5", NumberFormatter.formatRounded(0.5, 0.1, true));
		assertEquals("42", NumberFormatter.formatRounded(41.7, 1, false));
		assertEquals("-.5", NumberFormatter.stripZeros("-0.50", true));
	}
}
