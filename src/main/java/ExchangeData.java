/**
 * Static lookup tables indexed by exchange number 0 to 43: codes, path suffixes and two
 * per-exchange day values, plus market groups that bundle several exchange numbers. Numbers of
 * 10000 and up are extended codes and are resolved through MarketIds instead of these arrays. The
 * label, name and flag lookups each choose between the two paths.
 */
public class ExchangeData {

	public static boolean isExtendedCode(int i) {
		return i >= 10000;
	}

	private static final int[] usMarkets = new int[] { 3, 4, 5 };
	private static final int[] taiwanMarkets = new int[] { 23, 24 };
	private static final int[] indiaMarkets = new int[] { 12, 16, 25 };
	private static final int[] chinaMarkets = new int[] { 17, 18 };
	private static final int[] japanMarkets = new int[] { 31, 34, 33 };
	private static final int[] koreaMarkets = new int[] { 35, 36 };
	/**
	 * Each group gets an id from 1000, its member exchange numbers and one main member, e.g. 1000
	 * groups NASDAQ, NYSE and AMEX with NASDAQ as main.
	 */
	private static final MarketEntry[] markets = new MarketEntry[] {
		new MarketEntry(1000, usMarkets, 3, LocalizedStrings.getText(IntConstants.ALL_US_MARKETS_TEXT)),
		new MarketEntry(1001, taiwanMarkets, 23, LocalizedStrings.getText(IntConstants.ALL_TAIWAN_MARKETS_TEXT)),
		new MarketEntry(1002, indiaMarkets, 12, LocalizedStrings.getText(IntConstants.ALL_INDIA_MARKETS_TEXT)),
		new MarketEntry(1003, chinaMarkets, 17, LocalizedStrings.getText(IntConstants.ALL_CHINA_MARKETS_TEXT)),
		new MarketEntry(1004, japanMarkets, 33, "ALL JAPAN MARKETS"),			
		new MarketEntry(1005, koreaMarkets, 35, "ALL S. KOREA MARKETS")};
	public static final String[] exchangeCodes = new String[] {"SGX",//0
		"HKEx",//1
		"KLSE",//2
		"NASDAQ",//3
		"NYSE",//4
		"AMEX",//5
		"OTC",//6
		"USPINK",//7
		"OOTC",//8
		"US2",//9
		"USINDEX",//10
		"WORLDINX",//11
		"BSE",//12
		"FOREX",//13
		"JSX",//14
		"HKSE",//15
		"NSE",//16
		"SSE",//17
		"SZSE",//18
		"SET",//19
		"PSE",//20
		"HOSE",//21
		"MDEX",//22
		"TWSE",//23
		"TWOTC",//24
		"NSEFNO",//25
		"ASX",//26
		"DSE",//27
		"CSE",//28
		"MCX",//29
		"MUSEM",//30
		"JPNSE",//31
		"JPJASD",//32
		"JPTSE",//33
		"JPOSE",//34
		"KRKSE",//35
		"KRKSDQ",//36
		"CACNQ",//37
		"CATSE",//38
		"CHBSE",//39
		"GBLSE",//40
		"LKCSE",//41
		"ZAJSE",//42
		"FXCM"};//43
	public static final int exchangeCount = exchangeCodes.length;
	/**
	 * Filled with the decimal form of each index by the static block below, which runs after this
	 * initializer because it comes later in the file.
	 */
	private static String[] exchangeIndexNames = new String[exchangeCount];
	/**
	 * Parallel to exchangeCodes, one entry per exchange.
	 */
	public static final String[] exchangeSuffixes = new String[] {"SGX/", "HKEx/", "KLSE/", "NASDAQ/", "NYSE/", "AMEX/", "OTC/", "USPINK/", "USOOTC/", "USREV",
																"USINDEX/", "WORLDINX/", "BSE/", "FOREX/", "JSX/", "HKSE/", "NSE/", "SSE/", "SZSE/", "SET/", "PSE/",
																"HOSE/", "MDEX/", "TWSE/", "TWOTC/", "NSEFNO/", "ASX/", "DSE/", "CSE/", "MCX/", "MUSEM/", "JPNSE/",
																"JPJASD/", "JPTSE/", "JPOSE/", "KRKSE/", "KRKSDQ/", "CACNQ/", "CATSE/", "CHBSE/", "GBLSE/", "LKCSE/",
																"ZAJSE/", "FXCM/"};
	/**
	 * Both arrays hold 44 entries parallel to exchangeCodes; DSE and CSE (27, 28) differ from the
	 * rest in both, and FXCM (43) differs only in firstWeekdays.
	 */
	public static int[] firstWeekdays = new int[] {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 1, 1, 1, 1,
																1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0};			
	public static int[] lastWeekdays = new int[] {5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 4, 4, 5, 5, 5,
																5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
	
	public static String getExchangeCode(int exchangeIndex) {
		return exchangeCodes[exchangeIndex];
	}
	
	public static final String getExchangeName(int exchangeIndex) {
		// Negative and extended codes are formatted on the fly, e.g. -1 gives "-1"; any other
		// number must be below 44 or the array access throws.
		if (exchangeIndex < 0 || isExtendedCode(exchangeIndex)) {
			return Integer.toString(exchangeIndex);
		}
		return exchangeIndexNames[exchangeIndex];
	}
	  
	static {
		for (int i = 0; i < exchangeCount; i++) {
			exchangeIndexNames[i] = Integer.toString(i);
		}
	}
	  
	public static String getExchangeLabel(int marketCode) {
		if (isExtendedCode(marketCode)) {
			return MarketIds.getMarketName(marketCode);
		}
		return ExchangeData.exchangeCodes[marketCode];
	}

	/**
	 * Extended codes are first reduced to an exchange number through MarketIds.getSuffixCode.
	 */
	public static int getExchangeFlag(int exchangeCode) {
		if (isExtendedCode(exchangeCode)) {
			return ExchangeData.firstWeekdays[MarketIds.getSuffixCode(exchangeCode)];
		}
		return ExchangeData.firstWeekdays[exchangeCode];
	}
		
}
