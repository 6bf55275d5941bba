/**
 * Holds protocol string constants built once at class load: a success prefix and its length, 1000
 * queue labels "q1" through "q1000", and request prefixes made of "?," followed by a ChannelType
 * code.
 */
public final class ProtocolLabels {
	protected final static String successPrefix = "OK:";
	public final static int successPrefixLength;

	public static final String queueLabels[];

	static {
		successPrefixLength = successPrefix.length();

		queueLabels = new String[1000];

		for (int n = 0; n < queueLabels.length; ++n) {
			queueLabels[n] = "q" + (n + 1);
		}
	}

	protected final static String userCountersRequest = "?,"
			+ ChannelType.USER_COUNTERS.code;

	protected final static String slowQuoteCountersRequest = "?,"
			+ ChannelType.SLOW_QUOTE_COUNTERS.code;

	protected final static String marketDepthPrefix = "?,"
			+ ChannelType.MARKET_DEPTHS.code;

	protected final static String tradeSummaryPrefix = "?,"
			+ ChannelType.TRADE_SUMMARY.code;
}
