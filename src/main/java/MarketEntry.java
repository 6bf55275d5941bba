final class MarketEntry {

	MarketEntry(int i, int[] ais, int j, String name) {
		
	}

}
