import java.util.Hashtable;

/**
 * The requests for streamed lists (top lists, counters) and whether an
 * answer is pending.
 */
final class DataRequests
{
    private static DataRequests instance;
    private static boolean pending;

    /**
     * Request keys by themselves.
     */
    private final Hashtable subscribed = new Hashtable();

    static synchronized DataRequests getInstance()
    {
        if ( instance==null)
        {
            instance = new DataRequests();
        }
        return instance;
    }

    final boolean isSubscribed( ChannelType type, int marketId)
    {
        return subscribed.containsKey( keyFor( type, marketId));
    }

    final boolean isSubscribed( ChannelType type)
    {
        return subscribed.containsKey( "?,"+type.code);
    }

    /**
     * Keeps a request until the session is renewed.
     */
    final void subscribe( String key)
    {
        subscribed.put( key, key);
    }

    final String keyFor( ChannelType type, int marketId)
    {
        return "?,"+type.code+","+marketId;
    }

    /**
     * @return the request key for a pending answer, empty when none is pending.
     */
    static String pendingKey()
    {
        return pending? "?,pending" : "";
    }

    static void onPending()
    {
        pending = true;
    }

    static void onNoPending()
    {
        pending = false;
    }

    /**
     * Drops all requests (the session was renewed).
     */
    final void flush()
    {
        subscribed.clear();
        pending = false;
    }
}
