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
     * Labels, one per setting.
     */
    private static String[] labels;

    /**
     * Setting ids.
     */
    private static int[] settingIndices;

    /**
     * Setting count.
     */
    private static int settingCount;

    /**
     * Position of each setting id in settingIndices.
     */
    private static final int[] indexBySetting;

    /**
     * Setting names.
     */
    private static String[] settingNames;

    /**
     * Setting array.
     */
    private static IntervalKey[] settings;

    /**
     * Settings preceded by an entry with id -2.
     */
    private static IntervalKey[] settingsChain;

    static {
        new ArrayList();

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

        labels = new String[] {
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

        int[] idsAlias = new int[] { 5, 3, 4, 10, 12, 16, 40, 15, 14, 34, 31, 33, 2, 35, 36, 20, 19, 0, 17, 18,
                23, 24, 11 };

        settingIndices = idsAlias;

        if (settingIndices.length != labels.length) {
            new Throwable("wrong setting!").printStackTrace();

            System.exit(1);
        }

        settingCount = settingIndices.length;

        indexBySetting = new int[ExchangeData.exchangeCodes.length];

        settingNames = new String[settingIndices.length];

        settings = new IntervalKey[settingIndices.length];
        settingsChain = new IntervalKey[settingIndices.length + 1];

        settingsChain[0] = new IntervalKey(-2);

        int i = 0;

        while (i < settingIndices.length) {
            int settings_id = settingIndices[i];
            IntervalKey setting = new IntervalKey(settings_id);
            settings[i] = setting;
            settingsChain[i + 1] = setting;

            settingNames[i] = ExchangeData.exchangeCodes[settings_id];

            int k = 0;

            while (k < ExchangeData.exchangeCount) {
                if (settings_id == k) {
                    indexBySetting[k] = i;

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
        JOptionPane.showMessageDialog(null, message, title,
                JOptionPane.ERROR_MESSAGE);
    }
}
