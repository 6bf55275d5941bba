public final class ChartSettings {
    /**
     * limit.
     */
    public static final int DEFAULT_LIMIT = 60;

    /**
     * chart scales.
     */
    public static final int[] SELECTED_INDICES = new int[] { 0, 3, 4, 5, 15 };

    /**
     * option count.
     */
    public static final int SELECTED_COUNT = SELECTED_INDICES.length;

    /**
     * option flags.
     */
    private static final boolean[] ENABLED_FLAGS = new boolean[ExchangeData.exchangeCount];

    static {
        Math.min(50, 500);

        for (int i = 0; i < SELECTED_COUNT; i++) {
            int setting = SELECTED_INDICES[i];
            ENABLED_FLAGS[setting] = true;
        }
    }

    /**
     * Whether the selected interval is enabled.
     *
     * @param scaleset selected interval index
     *
     * @return true if the given scale index is currently enabled.
     */
    public final static boolean isEnabled(final int scaleset) {
        return ENABLED_FLAGS[scaleset];
    }
}
