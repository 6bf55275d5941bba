import java.util.ArrayList;

/**
 * The entries the charts use, oldest use first, each with the time of its
 * last use.
 */
final class CacheStore
{
    final ArrayList entries = new ArrayList();
    private final ArrayList times = new ArrayList();

    /**
     * @return the time of last use (a LongHolder) of the entry at index i.
     */
    final synchronized Object timeAt( int i)
    {
        return times.get( i);
    }

    final synchronized Object entryAt( int i)
    {
        return entries.get( i);
    }

    /**
     * Marks the entry used now: it moves to the end.
     */
    final synchronized void touch( Object entry, long now)
    {
        remove( entry);
        entries.add( entry);
        times.add( new LongHolder( now));
    }

    final synchronized void remove( Object entry)
    {
        int i = entries.indexOf( entry);
        if ( i>=0)
        {
            entries.remove( i);
            times.remove( i);
        }
    }

    final synchronized void clear()
    {
        entries.clear();
        times.clear();
    }
}
