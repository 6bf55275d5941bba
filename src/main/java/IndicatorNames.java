/**
 * Holds each indicator's display names as static two-element arrays, filled once by the static
 * initializer. Most arrays come from buildNames, which pairs a text id's fallback text with its
 * localized text. The rest are literal strings repeated in both slots. The indicator constructors
 * pass these arrays to setNames.
 */
public final class IndicatorNames {
    /**
     * Every array assigned below has two entries: slot 0 holds the fallback text and slot 1 the
     * localized text, or the same literal sits in both.
     */
    public static String[] stochasticNames;
    public static String[] moneyFlowIndexNames;
    public static String[] rsiNames;
    public static String[] movingAverageNames;
    public static String[] macdNames;
    public static String[] volumeNames;
    public static String[] bollingerBandsNames;
    public static String[] envelopeNames;
    public static String[] chaikinMoneyFlowNames;
    public static String[] cciNames;
    public static String[] adxNames;
    public static String[] rateOfChangeNames;
    public static String[] parabolicSarNames;
    public static String[] gmmaNames;
    public static String[] volumeOscillatorNames;
    public static String[] weightedCloseNames;
    public static String[] ichimokuCloudNames;
    public static String[] priceChannelNames;
    public static String[] pivotPointsNames;
    public static String[] supportResistanceNames;
    public static String[] os2PivotPointsNames;
    public static String[] fibonacciNames;
    public static String[] os2SupportResistanceNames;
    public static String[] rboUpNames;
    public static String[] rboDownNames;
    public static String[] marketSentimentNames;

    /**
     * Builds a name pair for a text id and appends the same suffix to both texts. For example, a
     * suffix of " 2" turns a title T into "T 2" in both slots.
     */
    private static String[] buildNames(int textId, String suffix) {
        // Without this step, concatenating a null suffix would append the text "null".
        if (suffix == null) {
            suffix = "";
        }

        // Slot 0 is the fallback text and slot 1 the localized text; setNames receives them in
        // this order.
        return new String[] {
                LocalizedStrings.getFallbackText(textId) + suffix,
                LocalizedStrings.getText(textId) + suffix,
        };
    }

    static {
        // Runs once, top to bottom, during class initialization. This fills the public arrays
        // before code outside the class reads them through a field access.
        stochasticNames = buildNames(TextIds.stochasticTitle, null);
        moneyFlowIndexNames = buildNames(TextIds.moneyFlowIndexTitle, null);
        rsiNames = buildNames(TextIds.rsiTitle, null);
        movingAverageNames = buildNames(TextIds.movingAverageTitle, null);
        buildNames(TextIds.movingAverageTitle, " 2");
        buildNames(TextIds.movingAverageTitle, " 3");
        buildNames(TextIds.movingAverageTitle, " 4");

        String[] peaksAndTroughs = {"Peaks & Troughs", "Peaks & Troughs"};
        String[] disp = {"Displaced MA 1", "Displaced MA 1"};

        String[] disp2 = {"Displaced MA 2", "Displaced MA 2"};

        String[] rboUp = {"RBO Up", "RBO Up"};
        String[] rboDown = {"RBO Down", "RBO Down"};
        String[] os2SupportResistance = {"OS2 Support & Resistance", "OS2 Support & Resistance"};
        String[] v3goHistogram = {"V3Go Histogram", "V3Go Histogram"};
        String[] v3goSf = {"V3Go S.F", "V3Go S.F"};

        macdNames = buildNames(TextIds.macdTitle, null);
        volumeNames = buildNames(TextIds.volumeTitle, null);
        bollingerBandsNames = buildNames(TextIds.bollingerBandsTitle, null);
        envelopeNames = buildNames(TextIds.envelopeTitle, null);
        buildNames(TextIds.averageTrueRangeTitle, null);
        chaikinMoneyFlowNames = buildNames(TextIds.chaikinMoneyFlowTitle, null);
        cciNames = buildNames(TextIds.cciTitle, null);
        buildNames(TextIds.williamsRTitle, null);
        buildNames(TextIds.momentumTitle, null);
        adxNames = buildNames(TextIds.adxTitle, null);
        buildNames(TextIds.priceOscillatorTitle, null);
        rateOfChangeNames = buildNames(TextIds.rateOfChangeTitle, null);
        buildNames(TextIds.onBalanceVolumeTitle, null);
        parabolicSarNames = buildNames(TextIds.parabolicSarTitle, null);
        gmmaNames = buildNames(TextIds.gmmaTitle, null);
        buildNames(TextIds.accumulationDistributionTitle, null);
        buildNames(TextIds.forceIndexTitle, null);
        volumeOscillatorNames = buildNames(TextIds.volumeOscillatorTitle, null);
        weightedCloseNames = buildNames(TextIds.weightedCloseTitle, null);
        buildNames(TextIds.typicalPriceTitle, null);
        ichimokuCloudNames = buildNames(TextIds.ichimokuCloudTitle, null);
        buildNames(TextIds.displacedMovingAverageTitle, null);
        buildNames(TextIds.displacedMovingAverageTitle, " 2");
        buildNames(TextIds.fibonacciTitle, null);
        buildNames(TextIds.fibonacciRetracementTitle, null);
        buildNames(TextIds.fibonacciFanTitle, null);
        buildNames(TextIds.fibonacciArcsTitle, null);
        buildNames(TextIds.fibonacciTimeZonesTitle, null);
        priceChannelNames = buildNames(TextIds.priceChannelTitle, null);
        pivotPointsNames = buildNames(TextIds.pivotPointsTitle, null);
        supportResistanceNames = buildNames(TextIds.supportResistanceTitle, null);
        // Here a literal pair takes the place of buildNames, so both slots hold the same
        // untranslated text.
        os2PivotPointsNames = new String[]{"OS2 Pivot Points", "OS2 Pivot Points"};

        String[] csiNames = {"CSI", "CSI"};

        String[] csSwingNames = {"CS Swing", "CS Swing"};
        // Uses the same title id with no suffix as the Fibonacci call above, so it holds the same
        // pair of texts.
        fibonacciNames = buildNames(TextIds.fibonacciTitle, null);
        // This suffix has no leading space, so it is joined directly onto the title text.
        buildNames(TextIds.priceOscillatorTitle, "(%)");
        // These three arrays are literal pairs with identical slots, so they do not depend on
        // LocalizedStrings.
        os2SupportResistanceNames = new String[]{"OS2 S/R", "OS2 S/R"};
        rboUpNames = new String[]{"OS2 RBO Up", "OS2 RBO Up"};
        rboDownNames = new String[]{"OS2 RBO Down", "OS2 RBO Down"};

        String[] adxHistogramNames = {"ADX Histogram", "ADX Histogram"};
        String[] sentimentForecasterNames = {"Sentiment Forecaster", "Sentiment Forecaster"};
        String[] signalStrengthMeterNames = {"Matrix Signal Strength Meter", "Matrix Signal Strength Meter"};
        String[] riskThresholdMeterNames = {"Matrix Risk Threshold Meter", "Matrix Risk Threshold Meter"};
        String[] trendMomentumMeterNames = {"Matrix Trend Momentum Meter", "Matrix Trend Momentum Meter"};
        String[] ssTMomentumNames = {"SS/T Momentum", "SS/T Momentum"};
        String[] rcVMomentumNames = {"RC/V Momentum", "RC/V Momentum"};
        String[] smartOpsCloudNames = {"SmartOPS Cloud", "SmartOPS Cloud"};
        String[] matrixChartNames = {"MatrixChart", "MatrixChart"};
        // A literal pair, unlike the arrays built through LocalizedStrings.
        marketSentimentNames = new String[]{"Market Sentiment Chart", "Market Sentiment Chart"};
        String[] rZoneNames = {"R Zone", "R Zone"};

        String[] sZoneNames = {"S Zone", "S Zone"};

        String[] patholNames = {"Pathol", "Pathol"};

        String[] trend1Names = {"Trend 1", "Trend 1"};

        String[] trend2Names = {"Trend 2", "Trend 2"};

        String[] trend3Names = {"Trend 3", "Trend 3"};

        String[] trendCloudNames = {"Trend Cloud", "Trend Cloud"};

        String[] signalStrengthNames = {"Signal Strength", "Signal Strength"};

        String[] tMomentumNames = {"T Momentum", "T Momentum"};

        String[] rChartNames = {"R Chart", "R Chart"};

        String[] vMomentumNames = {"V Momentum", "V Momentum"};

        String[] tradingVolumeNames = {"Trading Volume", "Trading Volume"};

        String[] velocityMomentumNames = {"Velocity Momentum", "Velocity Momentum"};

    }
}
