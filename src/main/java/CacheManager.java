import java.io.BufferedReader;
import java.io.IOException;

/**
 * The session with the quote server: the thread that keeps it, the server
 * address, and the store of the entries the charts show.
 */
public abstract class CacheManager extends Thread
{
    /**
     * When false the store is not kept.
     */
    static boolean enabled = true;

    /**
     * The quote server, "http://host:port" without a trailing '/'. Set by the
     * host page (applet parameter or code base).
     */
    static String baseUrl;

    private static CacheManager instance;

    volatile boolean stopped;
    final ChannelState stateHolder;
    final SessionHost sessionKeys;
    final CacheStore cacheStore = new CacheStore();

    protected CacheManager( ChartItem item, SessionHost listener)
    {
        super( "session");
        stateHolder = listener;
        sessionKeys = listener;
        instance = this;
    }

    public static CacheManager getInstance()
    {
        return instance;
    }

    public static String getBaseUrl()
    {
        return baseUrl;
    }

    static boolean isActive()
    {
        return instance!=null && !instance.stopped;
    }

    static CacheStore getStore()
    {
        return ( instance==null)? null : instance.cacheStore;
    }

    static void evict( String key)
    {
        if ( instance!=null)
        {
            instance.cacheStore.remove( key);
        }
    }

    /**
     * Has the pending requests sent soon.
     */
    static void flush()
    {
        if ( instance!=null)
        {
            instance.onPause();
        }
    }

    final void touch( Object entry, long now)
    {
        if ( enabled)
        {
            cacheStore.touch( entry, now);
        }
    }

    final void resetCache()
    {
        cacheStore.clear();
    }

    /**
     * Markets that are not enabled get no trading dates; they are skipped.
     */
    final boolean isMarketIgnored( int market)
    {
        return !ChartSettings.isEnabled( market);
    }

    /**
     * Reads a block of the poll stream, after its ">" line, up to the "<" line:
     * live data lines "code,data" for minute and tick data.
     */
    final void readBlock( BufferedReader reader) throws IOException
    {
        String line;
        while ( (line=reader.readLine())!=null && !line.equals( "<"))
        {
            int comma = line.indexOf( ',');
            ChannelType type = ( comma>0)? ChannelType.fromCode( line.substring( 0, comma)) : null;
            if ( type==ChannelType.MINUTE_DATA || type==ChannelType.TICK_DATA)
            {
                DataStatus.applyMinuteData( line.substring( comma+1));
            }
        }
    }

    protected abstract void shutdown();

    public abstract void onPause();
}
