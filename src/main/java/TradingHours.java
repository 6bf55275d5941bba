/**
 * Trading hours of the exchanges (indexed like {@link ExchangeData#exchangeCodes}, local time as hhmm)
 * and the trading sessions built from them.
 */
public final class TradingHours {
	/** Opening times; 0 only for the round-the-clock FXCM (FOREX starts its day at 00:01). */
	static final int[] openTimes = {
		900, 930, 900, 930, 930, 930, 930, 930, 930, 930, 930,
		900, 915, 1, 930, 930, 915, 930, 930, 1000, 930, 900,
		845, 900, 900, 915, 1000, 1030, 930, 1000, 1000, 900, 900,
		900, 900, 900, 900, 930, 930, 900, 800, 930, 900, 0
	};

	/** Closing times. */
	static final int[] closeTimes = {
		1700, 1600, 1700, 1600, 1600, 1600, 1600, 1600, 1600, 1600, 1600,
		1700, 1530, 2359, 1600, 1600, 1530, 1500, 1500, 1630, 1530, 1500,
		1715, 1330, 1330, 1530, 1600, 1430, 1430, 2330, 1330, 1500, 1500,
		1500, 1500, 1500, 1500, 1600, 1600, 1730, 1630, 1430, 1700, 2359
	};

	/** Last minute before the lunch break (hhmm), 0 if none. */
	static final int[] lunchStarts = {
		1229, 1159, 1229, 0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 1159, 1159, 0, 1129, 1129, 1229, 1159, 1129,
		1244, 0, 0, 0, 0, 0, 0, 0, 0, 1129, 1129,
		1129, 1129, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};

	/** Last minute of the lunch break (hhmm). */
	static final int[] lunchEnds = {
		1359, 1329, 1429, 0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 1329, 1329, 0, 1259, 1259, 1429, 1329, 1259,
		1429, 0, 0, 0, 0, 0, 0, 0, 0, 1229, 1229,
		1229, 1229, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};

	/** Trading minutes from the open to the lunch break, -1 if none. */
	static final int[] maxBreakMinutes = {
		210, 150, 210, -1, -1, -1, -1, -1, -1, -1, -1,
		-1, -1, -1, 150, 150, -1, 120, 120, 150, 150, 150,
		240, -1, -1, -1, -1, -1, -1, -1, -1, 150, 150,
		150, 150, -1, -1, -1, -1, -1, -1, -1, -1, -1
	};

	/** Length of the lunch break in minutes. */
	static final int[] breakShifts = {
		90, 90, 120, 0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 90, 90, 0, 90, 90, 120, 90, 90,
		105, 0, 0, 0, 0, 0, 0, 0, 0, 60, 60,
		60, 60, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};

	/** Minutes from the open to the end of the lunch break, -1 if none. */
	static final int[] breakEnds = {
		300, 240, 330, -1, -1, -1, -1, -1, -1, -1, -1,
		-1, -1, -1, 240, 240, -1, 210, 210, 270, 240, 240,
		345, -1, -1, -1, -1, -1, -1, -1, -1, 210, 210,
		210, 210, -1, -1, -1, -1, -1, -1, -1, -1, -1
	};

	/** True to lay hourly periods out from the opening minute instead of on whole hours. */
	static final boolean useFixedLayout = false;

	/** The sessions already built, by exchange. */
	private static final TradingSession[] sessions = new TradingSession[ExchangeData.exchangeCount];

	/**
	 * Returns the trading session of an exchange.
	 *
	 * @param exchange the exchange index
	 * @return its session (built once)
	 */
	public static synchronized TradingSession getInterval(final int exchange) {
		if (sessions[exchange] == null) {
			sessions[exchange] = new TradingSession(exchange);
		}
		return sessions[exchange];
	}

	/**
	 * Returns the trading session that lays out an instrument's minutes.
	 *
	 * @param type the instrument's exchange (or extended market code)
	 * @param name the instrument's name; all instruments of a market share its session
	 * @return the session of the instrument's exchange
	 */
	public static TradingSession findSessions(final int type, final String name) {
		return getInterval(ExchangeData.isExtendedCode(type) ? MarketIds.getSuffixCode(type) : type);
	}

	/**
	 * Weekday index (0 = Sunday) on which an exchange's trading week starts:
	 * Sunday for Dhaka (DSE), Monday elsewhere.
	 *
	 * @param exchange the exchange index
	 * @return the weekday index
	 */
	public static int dayOffset(final int exchange) {
		return exchange == 27 ? 0 : 1;
	}
}
