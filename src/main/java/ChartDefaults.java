/*
 * Builds static market tables when the class first loads, and offers an error dialog helper. Flag
 * image paths and market ids are written as two parallel arrays: entry i of each describes the
 * same market. Per-market code, key and reverse-index tables are then derived position by position
 * from marketIds. Several fixed id groups are filled as well.
 */
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.border.EmptyBorder;

public final class ChartDefaults {
    /**
     * Id group.
     */
    private static ArrayList fixedIds = new ArrayList();

    /**
     * Id group.
     */
    private static ArrayList group1Ids = new ArrayList();

    /**
     * Id group.
     */
    private static ArrayList group2Ids = new ArrayList();

    /**
     * Id group.
     */
    private static ArrayList group3Ids = new ArrayList();

    /**
     * Id group.
     */
    private static ArrayList group4Ids = new ArrayList();

    /**
     * Id group.
     */
    private static ArrayList group5Ids = new ArrayList();

    /**
     * Id group.
     */
    private static ArrayList group6Ids = new ArrayList();

    /**
     * Flag images, one per market.
     */
    private static String[] flagImages;

    /**
     * Market ids.
     */
    private static int[] marketIds;

    /**
     * Market count.
     */
    private static int marketCount;

    /**
     * Position of each market id in marketIds.
     */
    private static final int[] indexByMarket;

    /**
     * Market codes.
     */
    private static String[] marketCodes;

    /**
     * Market keys.
     */
    private static IntervalKey[] marketKeys;

    /**
     * Market keys preceded by an entry with id -2.
     */
    private static IntervalKey[] marketKeysChain;

    static {
        // The groups are not exclusive: 140230 is in both group4Ids and group6Ids.
        fixedIds.add(Integer.valueOf(183664));

        group1Ids.add(Integer.valueOf(118545));
        group1Ids.add(Integer.valueOf(122498));
        group1Ids.add(Integer.valueOf(136661));
        group1Ids.add(Integer.valueOf(136662));
        group1Ids.add(Integer.valueOf(136663));
        group1Ids.add(Integer.valueOf(136664));
        group1Ids.add(Integer.valueOf(136665));
        group1Ids.add(Integer.valueOf(154958));
        group1Ids.add(Integer.valueOf(155441));
        group1Ids.add(Integer.valueOf(155442));
        group1Ids.add(Integer.valueOf(155443));

        group2Ids.add(Integer.valueOf(127670));

        group3Ids.add(Integer.valueOf(157123));
        group3Ids.add(Integer.valueOf(157124));

        group4Ids.add(Integer.valueOf(123284));
        group4Ids.add(Integer.valueOf(124941));
        group4Ids.add(Integer.valueOf(124942));
        group4Ids.add(Integer.valueOf(124943));
        group4Ids.add(Integer.valueOf(140230));
        group4Ids.add(Integer.valueOf(156371));
        group4Ids.add(Integer.valueOf(156372));
        group4Ids.add(Integer.valueOf(156373));
        group4Ids.add(Integer.valueOf(236924));
        group4Ids.add(Integer.valueOf(236925));
        group4Ids.add(Integer.valueOf(236926));

        group5Ids.add(Integer.valueOf(115950));

        group6Ids.add(Integer.valueOf(140230));

        // Order must match marketIds; for example, position 6 uses the literal uk.gif path and
        // pairs with market id 40.
        flagImages = new String[] {
                LocalizedStrings.getText(IntConstants.US_FLAG_IMAGE),
                LocalizedStrings.getText(IntConstants.US_FLAG_IMAGE),
                LocalizedStrings.getText(IntConstants.US_FLAG_IMAGE),
                LocalizedStrings.getText(IntConstants.US_FLAG_IMAGE),
                LocalizedStrings.getText(IntConstants.INDIA_FLAG_IMAGE),
                LocalizedStrings.getText(IntConstants.INDIA_FLAG_IMAGE),
                "images/country/uk.gif",
                LocalizedStrings.getText(IntConstants.HONG_KONG_FLAG_IMAGE),
                LocalizedStrings.getText(IntConstants.INDONESIA_FLAG_IMAGE),
                "images/country/jp.gif",
                "images/country/jp.gif",
                "images/country/jp.gif",
                LocalizedStrings.getText(IntConstants.MALAYSIA_FLAG_IMAGE),
                "images/country/kr.gif",
                "images/country/kr.gif",
                LocalizedStrings.getText(IntConstants.PHILIPPINES_FLAG_IMAGE),
                LocalizedStrings.getText(IntConstants.THAILAND_FLAG_IMAGE),
                LocalizedStrings.getText(IntConstants.SINGAPORE_FLAG_IMAGE),
                LocalizedStrings.getText(IntConstants.CHINA_FLAG_IMAGE),
                LocalizedStrings.getText(IntConstants.CHINA_FLAG_IMAGE),
                LocalizedStrings.getText(IntConstants.TAIWAN_FLAG_IMAGE),
                LocalizedStrings.getText(IntConstants.TAIWAN_FLAG_IMAGE),
                LocalizedStrings.getText(IntConstants.WORLD_FLAG_IMAGE) };

        // Each id is used as an index into ExchangeData.exchangeCodes and indexByMarket, so each
        // must be below both array lengths.
        marketIds = new int[] { 5, 3, 4, 10, 12, 16, 40, 15, 14, 34, 31, 33, 2, 35, 36, 20, 19, 0, 17, 18,
                23, 24, 11 };

        // Both arrays hold 23 entries now; adding a market to only one of them ends the program
        // here.
        if (marketIds.length != flagImages.length) {
            new Throwable("wrong setting!").printStackTrace();

            // Exiting from a static initializer stops the whole JVM, not just this class, after
            // the stack trace is printed.
            System.exit(1);
        }

        marketCount = marketIds.length;

        // Sized by exchange, not by market, so it can be indexed directly by market id; ids not in
        // marketIds keep the value 0, the same value as market 5 at position 0.
        indexByMarket = new int[ExchangeData.exchangeCodes.length];

        marketCodes = new String[marketIds.length];

        marketKeys = new IntervalKey[marketIds.length];
        // One slot longer than marketKeys, because slot 0 holds the extra key built with -2.
        marketKeysChain = new IntervalKey[marketIds.length + 1];

        // The chain is shifted by one, so marketKeysChain[i + 1] is the same object as
        // marketKeys[i].
        marketKeysChain[0] = new IntervalKey(-2);

        int i = 0;

        while (i < marketIds.length) {
            int marketId = marketIds[i];
            IntervalKey key = new IntervalKey(marketId);
            marketKeys[i] = key;
            marketKeysChain[i + 1] = key;

            // For example, at i = 6 the market id is 40, so marketCodes[6] takes
            // exchangeCodes[40].
            marketCodes[i] = ExchangeData.exchangeCodes[marketId];

            int k = 0;

            // Scans up to exchangeCount for a k equal to marketId; for marketIds[0] = 5 this sets
            // indexByMarket[5] = 0. An id at or above exchangeCount is never matched and gets no
            // entry.
            while (k < ExchangeData.exchangeCount) {
                if (marketId == k) {
                    indexByMarket[k] = i;

                    break;
                }

                k++;
            }

            i++;
        }

        XorDecoder.decode(new OptionTextProviderA()).getLabel();

        XorDecoder.decode(new OptionTextProviderB()).getLabel();

        new ShadedBevelBorder(0);
        new ShadedBevelBorder(1);
        new EmptyBorder(2, 2, 2, 2);
        new Dimension(22, 22);
        new Insets(3, 3, 4, 3);
    }

    /**
     * Shows an error message dialog.
     *
     * @param message   The message.
     * @param title     The dialog title.
     */
    public static void showMessage(final String message, final String title) {
        // The dialog is modal with no parent frame, so the call blocks until the user dismisses
        // it.
        JOptionPane.showMessageDialog(null, message, title,
                JOptionPane.ERROR_MESSAGE);
    }
}
