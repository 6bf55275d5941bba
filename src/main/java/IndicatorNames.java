import java.util.Hashtable;

public final class IndicatorNames {
    public static String[] labelSetA;
    public static String[] labelSetB;
    public static String[] labelSetC;
    public static String[] labelSetD;
    public static String[] labelSetE;
    public static String[] labelSetF;
    public static String[] labelSetG;
    public static String[] labelSetH;
    public static String[] labelSetI;
    public static String[] labelSetJ;
    public static String[] labelSetK;
    public static String[] labelSetL;
    public static String[] labelSetM;
    public static String[] labelSetN;
    public static String[] labelSetO;
    public static String[] labelSetP;
    public static String[] labelSetQ;
    public static String[] labelSetR;
    public static String[] labelSetS;
    public static String[] labelSetT;
    public static String[] pivotPointsNames;
    public static String[] labelSetV;
    public static String[] supportResistanceNames;
    public static String[] rboUpNames;
    public static String[] rboDownNames;
    public static String[] marketSentimentNames;

    private static String[] buildNames(int fallbackKey, String suffix) {
        if (suffix == null) {
            suffix = "";
        }

        String[] namePair = {
                LocalizedStrings.getFallbackText(fallbackKey) + suffix,
                LocalizedStrings.getText(fallbackKey) + suffix,
        };
        return namePair;
    }

    static {
        new Hashtable();

        labelSetA = buildNames(TextIds.labelSetAId, null);
        labelSetB = buildNames(TextIds.labelSetBId, null);
        labelSetC = buildNames(TextIds.labelSetCId, null);
        labelSetD = buildNames(TextIds.labelSetDId, null);
        buildNames(TextIds.labelSetDId, " 2");
        buildNames(TextIds.labelSetDId, " 3");
        buildNames(TextIds.labelSetDId, " 4");

        String[] peaksAndTroughs = {"Peaks & Troughs", "Peaks & Troughs"};
        String[] disp = {"Displaced MA 1", "Displaced MA 1"};

        String[] disp2 = {"Displaced MA 2", "Displaced MA 2"};

        String[] rboUp = {"RBO Up", "RBO Up"};
        String[] rboDown = {"RBO Down", "RBO Down"};
        String[] os2SupportResistance = {"OS2 Support & Resistance", "OS2 Support & Resistance"};
        String[] v3goHistogram = {"V3Go Histogram", "V3Go Histogram"};
        String[] v3goSf = {"V3Go S.F", "V3Go S.F"};

        labelSetE = buildNames(TextIds.labelSetEId, null);
        labelSetF = buildNames(TextIds.labelSetFId, null);
        labelSetG = buildNames(TextIds.labelSetGId, null);
        labelSetH = buildNames(TextIds.labelSetHId, null);
        buildNames(TextIds.titleAfterSetH, null);
        labelSetI = buildNames(TextIds.labelSetIId, null);
        labelSetJ = buildNames(TextIds.labelSetJId, null);
        buildNames(TextIds.titleAfterSetJ, null);
        buildNames(TextIds.secondTitleAfterSetJ, null);
        labelSetK = buildNames(TextIds.labelSetKId, null);
        buildNames(TextIds.percentVariantTitle, null);
        labelSetL = buildNames(TextIds.labelSetLId, null);
        buildNames(TextIds.titleAfterSetL, null);
        labelSetM = buildNames(TextIds.labelSetMId, null);
        labelSetN = buildNames(TextIds.labelSetNId, null);
        buildNames(TextIds.titleAfterSetN, null);
        buildNames(TextIds.secondTitleAfterSetN, null);
        labelSetO = buildNames(TextIds.labelSetOId, null);
        labelSetP = buildNames(TextIds.labelSetPId, null);
        buildNames(TextIds.titleAfterSetP, null);
        labelSetQ = buildNames(TextIds.labelSetQId, null);
        buildNames(TextIds.titleAfterSetQ, null);
        buildNames(TextIds.titleAfterSetQ, " 2");
        buildNames(TextIds.labelSetVId, null);
        buildNames(TextIds.titleAfterSetV, null);
        buildNames(TextIds.secondTitleAfterSetV, null);
        buildNames(TextIds.thirdTitleAfterSetV, null);
        buildNames(TextIds.fourthTitleAfterSetV, null);
        labelSetR = buildNames(TextIds.labelSetRId, null);
        labelSetS = buildNames(TextIds.labelSetSId, null);
        labelSetT = buildNames(TextIds.labelSetTId, null);
        pivotPointsNames = new String[]{"OS2 Pivot Points", "OS2 Pivot Points"};

        String[] csiNames = {"CSI", "CSI"};

        String[] csSwingNames = {"CS Swing", "CS Swing"};
        labelSetV = buildNames(TextIds.labelSetVId, null);
        buildNames(TextIds.percentVariantTitle, "(%)");
        supportResistanceNames = new String[]{"OS2 S/R", "OS2 S/R"};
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
        String[] marketSentimentPair = {"Market Sentiment Chart", "Market Sentiment Chart"};
        marketSentimentNames = marketSentimentPair;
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
