/*
 * Builds subscription keys made of the entry key, the entry type and a suffix of min, tick or
 * histo_tick plus an optional tag, joined by commas. Each instance made through create or
 * createTagged is stored in a static map under its key string, and find returns the one stored
 * last for that string. Equality and hashing use only the key string. An instance made with the
 * package-level constructor and refilled through initKey or initTagged can therefore stand in for
 * a stored one in hash lookups.
 */
import java.util.HashMap;

public final class SubscriptionKey
{
    /**
     * Created instances by their key string.
     */
    private static HashMap instances = new HashMap();

    public static SubscriptionKey find( String key)
    {
        return (SubscriptionKey)instances.get( key);
    }

    @Override
    public final int hashCode()
    {
        return key.hashCode();
    }

    @Override
    public final boolean equals( Object obj)
    {
        if ( this==obj)
        {
            return true;
        }
        if ( obj==null)
        {
            return false;
        }
        if ( getClass()!=obj.getClass())
        {
            return false;
        }

        SubscriptionKey other = (SubscriptionKey)obj;

        return key.equals( other.key);
    }

    IndexEntry item;
    private String key;

    public static SubscriptionKey create( IndexEntry entry)
    {
        return new SubscriptionKey( entry, 2);
    }

    public static SubscriptionKey createTagged( IndexEntry entry, String append)
    {
        return new SubscriptionKey( entry, append);
    }

    private SubscriptionKey( IndexEntry entry, int style)
    {
        initKey( entry, 2);
        instances.put( key, this);
    }

    final void initKey( IndexEntry item, int style)
    {
        this.item = item;
        this.key = buildKey( item, style);
    }

    private SubscriptionKey( IndexEntry entry, String append)
    {
        initTagged( entry, append);
        instances.put( key, this);
    }

    /**
     * A null tag gives a tick key; otherwise it is the histo_tick key with the tag appended, so
     * key K, type 2 and tag :a give K,2,histo_tick:a.
     */
    final void initTagged( IndexEntry item, String append)
    {
        this.item = item;
        if ( append==null)
        {
            this.key = buildKey( item, 1);
        }
        else
        {
            this.key = buildKey( item, 3)+append;
        }
    }

    SubscriptionKey()
    {
    }

    @Override
    public final String toString()
    {
        return key;
    }

    /**
     * Unknown styles fall through to the minute suffix, so key K with type 4 and style 7 gives
     * K,4,min.
     */
    public static String buildKey( IndexEntry entry, int style)
    {
        StringBuffer buffer = new StringBuffer()
            .append( entry.key).append( ",").append( entry.type);
        switch( style)
        {
        case 1:
            buffer.append( ",tick");
            break;
        case 2:
        default:
            buffer.append( ",min");
            break;
        case 3:
            buffer.append( ",histo_tick");
            break;
        }
        return buffer.toString();
    }

    /**
     * Matches only a tick suffix at the end, so tagged keys never match; isHistoTick instead finds
     * the histo_tick marker anywhere after the first character.
     */
    public static boolean isTick( String str)
    {
        return str.endsWith(",tick");
    }

    public static boolean isHistoTick( String str)
    {
        return str.indexOf(",histo_tick")>0;
    }


}
