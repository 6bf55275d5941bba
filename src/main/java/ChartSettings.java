public final class ChartSettings {
    /**
     * limit.
     */
    public static final int DEFAULT_LIMIT = 60;

    /**
     * Ids of the markets served.
     */
    public static final int[] MARKET_IDS = new int[] { 0, 3, 4, 5, 15 };

    /**
     * Number of markets served.
     */
    public static final int MARKET_COUNT = MARKET_IDS.length;

    /**
     * Whether a market is served, by market id.
     */
    private static final boolean[] ENABLED_MARKETS = new boolean[ExchangeData.exchangeCount];

    static {
        // Every id in MARKET_IDS must be below ExchangeData.exchangeCount, or class loading fails.
        for (int i = 0; i < MARKET_COUNT; i++) {
            ENABLED_MARKETS[MARKET_IDS[i]] = true;
        }
    }

    /**
     * Whether the market is served.
     *
     * @param market market id
     *
     * @return true if the market is served.
     */
    public final static boolean isEnabled(final int market) {
        // A negative id, or one at or above exchangeCount, throws ArrayIndexOutOfBoundsException.
        return ENABLED_MARKETS[market];
    }
}
