/*
 * Formats numbers as text. formatScaled abbreviates large values with K, M or B using a threshold
 * table. formatDecimals and formatRounded limit the decimals and pass the result to stripZeros for
 * trimming. The formats are shared statics, and formatDecimals serializes use of its shared buffer
 * and field position.
 */
import java.text.DecimalFormat;

public final class NumberFormatter {

	private static DecimalFormat wholeFormat = new DecimalFormat("####");
	
	private static DecimalFormat oneDigitFormat = new DecimalFormat("0.0");

	private static DecimalFormat twoOptionalFormat = new DecimalFormat("0.0#");
	
	private static DecimalFormat threeOptionalFormat = new DecimalFormat("0.0##");
	
	@SuppressWarnings("unused")
	private static DecimalFormat fourOptionalFormat = new DecimalFormat("0.0###");
	
	private static DecimalFormat oneDecimal = new DecimalFormat("0.0");
	
	private static DecimalFormat twoDecimals = new DecimalFormat("0.00");
	
	private static DecimalFormat threeDecimals = new DecimalFormat("0.000");
	
	@SuppressWarnings("unused")
	private static DecimalFormat fourDecimals = new DecimalFormat("0.0000");
	
	/**
	 * Checked in order and the first rule whose threshold is at least the value wins, so
	 * thresholds must ascend; the last two share a threshold, so the final rule is reached only by
	 * values above it.
	 */
	private static ScaleRule[] scales;
	
	static {
		 scales = new ScaleRule[] {
			new ScaleRule(999, wholeFormat, wholeFormat, null, 1), // hundreds
			new ScaleRule(9999, twoDecimals, threeOptionalFormat, "K", 1000), // thousands
			new ScaleRule(100 * 1000 - 1, oneDigitFormat, twoOptionalFormat, "K", 1000),
			new ScaleRule(1000 * 1000 - 1, twoDecimals, threeOptionalFormat, "M", 1000000), // millions.
			new ScaleRule(10 * 1000 * 1000 - 1, twoDecimals, threeOptionalFormat, "M", 1000000),
			new ScaleRule(100 * 1000 * 1000 - 1, oneDigitFormat, twoOptionalFormat, "M", 1000000),
			new ScaleRule(1000 * 1000 * 1000 - 1, twoDecimals, threeOptionalFormat, "B", 1000000000), // billions
			new ScaleRule(10L * 1000 * 1000 * 1000 - 1, twoDecimals, threeOptionalFormat, "B", 1000000000),
			new ScaleRule(100L * 1000 * 1000 * 1000 - 1, oneDigitFormat, twoOptionalFormat, "B", 1000000000),
			new ScaleRule(100L * 1000 * 1000 * 1000 - 1, wholeFormat, oneDigitFormat, "B", 1000000000)
		};
		scaleCount = scales.length;
	}
	
	/**
	 * Set in the static block above; an initializer here would overwrite that value, since static
	 * initializers run in file order.
	 */
	private static int scaleCount;
	
	public static final DecimalFormat shortFormat = new DecimalFormat("0.#");
	private static DecimalFormat twoOptional = new DecimalFormat("0.##");
	
	public static final DecimalFormat threeOptional = new DecimalFormat("0.###");
	private static DecimalFormat fourOptional = new DecimalFormat("0.####");
	private static DecimalFormat fiveOptional = new DecimalFormat("0.#####");
		
	
    public static String formatScaled(double value, int fractionMode, boolean fixed) {
		ScaleRule scaleRule = null;
		// values above every threshold fall through to the last rule
		for (int i = 0; i < scaleCount; i++) {
			scaleRule = scales[i];
			if (scaleRule.threshold >= value) {
				break;
			}
		}
		if (scaleRule == null) {
			return wholeFormat.format(value / 1E09) + "B";
		}
		// Thousands rules force one decimal whatever mode was asked for, e.g. 1500 matches the
		// 9999 rule and gives "1.5K".
		if (scaleRule.scale > 1) {
			if (scaleRule.scale <= 1000) {
				fractionMode = 1;
			}
			value /= scaleRule.scale;
		}
		String out;
		// Mode 2 uses the rule's full format and other modes its short one, e.g.
		// formatShort(2500000) matches the 9999999 rule and prints "2.50M"; negative values always
		// match the first rule and print unscaled.
		switch (fractionMode) {
			case 1 :
				out = oneDecimal.format(value);
				break;
			case 2 :
				out = scaleRule.fullFormat.format(value);
				break;
			default:
				out = scaleRule.shortFormat.format(value);
		}
		if (scaleRule.suffix == null) {
			return out;
		} 
		return out + scaleRule.suffix;
	}
    
    
    public static String formatShort(double value) {
		return formatScaled(value, 2, false);
	}

	public static final String formatDecimals(double value, int decimalsWanted, boolean trimZeros) {
		// Values near zero print as "0", decimalsWanted of zero or less rounds to a whole number,
		// and counts above 5 are clamped to the largest format.
		if (Math.abs(value) < 0.0001) { 
			return "0";
		} else   if (decimalsWanted<=0) {
			return Long.toString(Math.round(value));
		} else if (decimalsWanted > maxDecimals) {
			decimalsWanted = maxDecimals;
		}
		// The shared buffer is reset and reused under this lock, e.g. (0.5, 1, true) formats "0.5"
		// and stripZeros returns ".5".
		synchronized (buffer) {
			buffer.setLength(0);
			optionalFormats[decimalsWanted].format(value, buffer, fieldPosition);
			return stripZeros(buffer.toString(), trimZeros);
		}
	}

	/**
	 * Indexed by decimal count; formatDecimals returns before reaching the null slot 0.
	 */
	private static DecimalFormat[] optionalFormats = 
		new DecimalFormat[] {null, shortFormat, twoOptional, threeOptional, fourOptional, fiveOptional};
	
	private static final int maxDecimals = optionalFormats.length - 1;

	public static final DecimalFormat defaultOneDecimal = oneDecimal;
	public static final DecimalFormat defaultTwoDecimals = twoDecimals;
	public static final DecimalFormat defaultThreeDecimals = threeDecimals;

	private static final SharedFieldPosition fieldPosition = new SharedFieldPosition();
	private static final StringBuffer buffer = new StringBuffer();
	
	public static final String formatRounded(double value, double round, boolean trimZeros) {
		if (Math.abs(value) < 0.001) {
			 return "0";
		} else if (round >= 1) {
			return Long.toString(Math.round(value));
		} 
		if (round < 0.001) {
			round = 0.001;
		}
		// Snaps to the nearest multiple of round, e.g. 3.14159 with 0.05 is 63 steps, 3.15;
		// printing through float drops the tail of double rounding error.
		value /= round;
		value = Math.round(value);
		value *= round;
		String rounded = Float.toString((float)value);
		return stripZeros(rounded, trimZeros);
	}
	

	public static String stripZeros(String rounded, boolean trimZeros) {
		// Only strings with a decimal point are trimmed, so "100" keeps its zeros while "2.50"
		// becomes "2.5" and "3.000" becomes "3"; trimZeros also drops a leading zero, as in
		// "-0.25" to "-.25".
		if (rounded.indexOf('.') != -1) {
			while (rounded.endsWith("0")) {
				rounded = rounded.substring(0, rounded.length()-1);
			}
			if (rounded.endsWith(".")) {
				rounded = rounded.substring(0, rounded.length()-1);
			}
			if (trimZeros) {
				if (rounded.startsWith("0.")) {
					rounded = rounded.substring(1);
				} else if (rounded.startsWith("-0.")) {
					rounded = '-' + rounded.substring(2);
				}
			}
		}
		return rounded;
	}
	
	
	
}
