/**
 * Market group entry created by ExchangeData from an id, member exchanges, a main exchange and a
 * label.
 */
final class MarketEntry {

	MarketEntry(int id, int[] markets, int mainMarket, String name) {
		
	}

}
