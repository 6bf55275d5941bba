/**
 * A moving average drawn over the price chart: its period, simple or
 * exponential, and the price it averages (open, high, low or close).
 */
public final class EmaStudy extends Study implements ChartItem {
    /** The price types offered, close first: it is the default. */
    private static final String[] PRICE_TYPES = {"3", "0", "1", "2"};

    /**
     * @param names the study's names, or null for the first moving average
     * @param id    the study's id
     */
    public EmaStudy(String[] names, int id) {
        setNames(names == null ? IndicatorNames.movingAverageNames : names, id);
        addParameter(new LabeledParameter(LocalizedStrings.getText(TextIds.periodLabel), LocalizedStrings.getText(TextIds.periodHint), 20, true, 2, false, -1));
        addParameter(new LabeledParameter(LocalizedStrings.getText(TextIds.exponentialLabel), LocalizedStrings.getText(TextIds.exponentialHint), false));
        addParameter(new LabeledParameter(LocalizedStrings.getText(IntConstants.priceCaption), LocalizedStrings.getText(IntConstants.priceCaption), 3, PRICE_TYPES,
                new String[]{getName(3), getName(0), getName(1), getName(2)}));
        seriesSet = new SeriesSet(new ColoredSeries[]{new EmaColorItem(this, TextIds.movingAverageTitle)});
    }

    public final int getLength() {
        return getEntry(0).getIntValue();
    }

    /**
     * @return the exponential factor 2 / (period + 1), or 0 for a simple average
     */
    public final double getSmoothingFactor() {
        if (getEntry(1).getBooleanValue()) {
            return 2.0 / (getLength() + 1);
        }
        return 0;
    }

    /**
     * @return the price averaged: 0 open, 1 high, 2 low, 3 close
     */
    public final int getPriceType() {
        return Integer.parseInt(getEntry(2).getValueString());
    }

    /**
     * @return the key of this study's value label on the chart
     */
    public final String getKey() {
        return getShortName();
    }

    /**
     * @param type a price type: 0 open, 1 high, 2 low, 3 close
     * @return the name of the price
     */
    public static String getName(int type) {
        switch (type) {
            case 0:
                return LocalizedStrings.getText(IntConstants.openLabel);
            case 1:
                return LocalizedStrings.getText(IntConstants.highLabel);
            case 2:
                return LocalizedStrings.getText(IntConstants.lowLabel);
            default:
                return LocalizedStrings.getText(IntConstants.closeLabel);
        }
    }
}
