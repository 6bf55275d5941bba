/*
 * Keeps two static tables, one from key string to SubscriptionKey and one from SubscriptionKey to
 * its DataSource record. The subscribe methods only look up: they refill one shared probe key
 * under its lock and return the bound record, or null when none is bound.
 */
import java.util.Enumeration;
import java.util.Hashtable;

public final class SubscriptionRegistry
{
    private static final Hashtable keyToSubscription = new Hashtable();

    static void register( String key, SubscriptionKey subscription)
    {
        keyToSubscription.put( key, subscription);
    }

    static SubscriptionKey unregister( String key)
    {
        return (SubscriptionKey)keyToSubscription.remove( key);
    }

    static Enumeration allSubscriptions()
    {
        return keyToSubscription.elements();
    }

    private final static Hashtable subscriptionToRecord = new Hashtable();

    static void bind( SubscriptionKey subscription, DataSource record)
    {
        subscriptionToRecord.put( subscription, record);
    }

    /**
     * Shared by both subscribe methods; locking on it keeps one call from changing the key while
     * another call is looking it up.
     */
    private static SubscriptionKey probe = new SubscriptionKey();

    public static MinutelyStockData subscribe( IndexEntry stock)
    {
        MinutelyStockData value;
        synchronized( probe)
        {
            probe.initKey( stock, 2);
            // The bound record must be a MinutelyStockData, or this cast throws.
            value = (MinutelyStockData)lookupRecord( probe);
        }

        return value;
    }

    public static TickStockData subscribeWithTag( IndexEntry stock, String tail)
    {
        TickStockData value;
        synchronized( probe)
        {
            probe.initTagged( stock, tail);
            value = (TickStockData)lookupRecord( probe);
        }

        return value;
    }

    static DataSource lookupRecord( SubscriptionKey subscription)
    {
        return (DataSource)subscriptionToRecord.get( subscription);
    }

    static void logIgnored()
    {
        new Throwable("ignore").printStackTrace();
    }

}
