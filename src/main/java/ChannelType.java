/**
 * The kinds of data the quote server streams; each has the code that names
 * it in requests and answers.
 */
public enum ChannelType
{
    TOP_VOLUME( "tv", true),
    TOP_GAINERS( "tg", true),
    TOP_LOSERS( "tl", true),
    USER_COUNTERS( "uc", false),
    TOP_GAIN_P( "pg", true),
    TOP_LOSE_P( "pl", true),
    SLOW_QUOTE_COUNTERS( "sq", false),
    MARKET_DEPTHS( "md", false),
    TRADE_SUMMARY( "ts", false),
    MINUTE_DATA( "min", true),
    TICK_DATA( "tick", true);

    public final String code;

    /**
     * Kept per market until unsubscribed (else answered once).
     */
    final boolean persistent;

    ChannelType( String code, boolean persistent)
    {
        this.code = code;
        this.persistent = persistent;
    }

    /**
     * @return the type of the code, or null.
     */
    static ChannelType fromCode( String code)
    {
        ChannelType[] types = values();
        for ( int i=0;i<types.length;i++)
        {
            if ( types[i].code.equals( code))
            {
                return types[i];
            }
        }
        return null;
    }

    @Override
    public String toString()
    {
        return code;
    }
}
