/*
 * Holds shared DecimalFormat patterns with zero to six fraction digits and picks one by the
 * value's magnitude.
 */
import java.text.DecimalFormat;

/**
 * Shared decimal formatters.
 */
public final class DecimalFormats {

    public static final DecimalFormat
        integerFormat = new DecimalFormat("###"),
        oneDecimalFormat = new DecimalFormat("###.#"),
        twoDecimalFormat = new DecimalFormat("###.##"),
        threeDecimalFormat = new DecimalFormat("###.###");
    private static DecimalFormat fourDecimalFormat = new DecimalFormat("###.####");
    private static DecimalFormat fiveDecimalFormat = new DecimalFormat("###.#####");
    private static DecimalFormat sixDecimalFormat = new DecimalFormat("###.######");
    /**
     * Index n holds the pattern with n fraction digits, from index 0 (integerFormat) to index 6.
     */
    private static DecimalFormat[] allFormats = { integerFormat, oneDecimalFormat, twoDecimalFormat, threeDecimalFormat, 
        fourDecimalFormat, fiveDecimalFormat, sixDecimalFormat };

    /**
     * Uses fewer fraction digits as the value grows.
     */
    public static String
        formatAdaptive(double d) {
            DecimalFormat f;
            // Larger values get fewer decimals: 1234.56 gives "1235", 56.789 gives "56.79" and
            // 5.4321 gives "5.432". Negative values never pass these tests, so -5000 also takes
            // the three-decimal pattern.
            if (d > 999.999) f = integerFormat;
            else if (d > 99.999) f = oneDecimalFormat;
            else if (d > 9.999) f = twoDecimalFormat;
            else f = threeDecimalFormat;
            return f.format(d);
        }

}
