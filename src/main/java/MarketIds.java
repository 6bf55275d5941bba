/**
 * Extended market codes (10000 and up): the exchange index is the code
 * modulo 10000.
 */
final class MarketIds
{
    static int getSuffixCode( int marketCode)
    {
        return marketCode%10000;
    }

    static String getMarketName( int marketCode)
    {
        return ExchangeData.exchangeCodes[getSuffixCode( marketCode)];
    }
}
