/*
 * Background loop that, while a session exists, gathers every subscribed data key and posts the
 * keys in batches to the server's stream_request.jsp, then reads the reply lines to update
 * pending-request state. Before each round it waits on the owner's requestCountdown, which the
 * owner's onPause can shorten. The loop reads sessionId, sessionKeys and the long-poll flag that
 * SessionStreamer's poll loop also uses. A reply of invalid session clears sessionId through the
 * owner, which ends the batch loop and skips later rounds until the owner logs in again. Any
 * Throwable is printed and the loop goes on, so only owner.stopped ends the thread.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Hashtable;

final class LiveDataThread extends Thread
{
    /**
     * Streamer that owns the shared session state; this thread reads and writes its fields
     * directly.
     */
    private SessionStreamer owner;

    /**
     * Created and started by SessionStreamer's constructor, which marks it as a daemon so it does
     * not keep the JVM alive.
     */
    LiveDataThread( SessionStreamer _owner, String name)
    {
        super( name);
        owner = _owner;
    }
    
    @Override
    public final void run()
    {
        DataRequests requests = DataRequests.getInstance();
        // Reused every round and cleared before it is rebuilt, so keys from earlier rounds never
        // carry over.
        ArrayList keys = new ArrayList();

        while( owner.stopped==false)
        {
            try
            {
                if ( false)
                {
                    try
                    {
                        Thread.sleep( 500);
                        continue;
                    }
                    catch ( InterruptedException interruptedexception)
                    {
                        continue;
                    }
                }
                else
                {
                    // Waits four ticks of 500 ms, about 2 s, between rounds. The countdown is
                    // reread on each tick, so onPause lowering it to 2 from another thread leaves
                    // about 1 s.
                    owner.requestCountdown = 4;
                    while( owner.requestCountdown>0)
                    {
                        try
                        {
                            Thread.sleep( 500);
                        }
                        catch ( InterruptedException interruptedexception)
                        {
                        }

                        owner.requestCountdown--;
                    }
                }

                /**
                 * Do not do requests if connection is not ready
                 */
                if ( owner.sessionId==null)
                {
                    continue;
                }

                /**
                 * Assemble requests messages
                 */
                keys.clear();

                try
                {
                    int marketId;

                    // Adds one key for each of the five top-list channels that the request
                    // registry has subscribed, for each configured market in market order.
                    for ( int i=0;i<ChartSettings.MARKET_COUNT;i++)
                    {
                        marketId = ChartSettings.MARKET_IDS[ i];

                        if ( requests.isSubscribed( ChannelType.TOP_VOLUME, marketId))
                        {
                            keys.add( requests.keyFor( ChannelType.TOP_VOLUME, marketId));
                        }
                        if ( requests.isSubscribed( ChannelType.TOP_GAINERS, marketId))
                        {
                            keys.add( requests.keyFor( ChannelType.TOP_GAINERS, marketId));
                        }
                        if ( requests.isSubscribed( ChannelType.TOP_LOSERS, marketId))
                        {
                            keys.add( requests.keyFor( ChannelType.TOP_LOSERS, marketId));
                        }
                        if ( requests.isSubscribed( ChannelType.TOP_GAIN_P, marketId))
                        {
                            keys.add( requests.keyFor( ChannelType.TOP_GAIN_P, marketId));
                        }
                        if ( requests.isSubscribed( ChannelType.TOP_LOSE_P, marketId))
                        {
                            keys.add( requests.keyFor( ChannelType.TOP_LOSE_P, marketId));
                        }
                    }
                    // The four global channels add DataRequests.pendingKey() instead of a market
                    // key; any key that is an empty string is skipped by the batch loop below
                    // rather than sent.
                    if ( requests.isSubscribed( ChannelType.USER_COUNTERS))
                    {
                        keys.add( DataRequests.pendingKey());
                    }
                    if ( requests.isSubscribed( ChannelType.SLOW_QUOTE_COUNTERS))
                    {
                        keys.add( DataRequests.pendingKey());
                    }
                    if ( requests.isSubscribed( ChannelType.MARKET_DEPTHS))
                    {
                        keys.add( DataRequests.pendingKey());
                    }
                    if ( requests.isSubscribed( ChannelType.TRADE_SUMMARY))
                    {
                        keys.add( DataRequests.pendingKey());
                    }
                    
                    /**
                     * Collect keys
                     */
                    SessionStreamer.collectKeys(keys);

                    // Nothing is posted when no key was gathered, so no request time is recorded
                    // and the recent-request status bit stays clear.
                    if ( keys.size()>0)
                    {
                        synchronized( owner.cacheStore)
                        {
                            final int count;
                            if ( (count=owner.cacheStore.entries.size())>20)
                            {
                                final ArrayList expired = new ArrayList();
                                final long cachedDate = System.currentTimeMillis()-1000*60*(5);
                                
                                final int capacity = count-8;
                                for ( int i=0;i<capacity;i++)
                                {
                                    LongHolder time = (LongHolder)owner.cacheStore.timeAt( i);
                                    if ( time.value>=cachedDate)
                                    {
                                        break;
                                    }
                                    expired.add( owner.cacheStore.entryAt( i));
                                }
                            }
                        }

                        String line;
                        int sent;
                        // argsCount and skipped live outside the batch loop, so each further post
                        // resumes at the first key the previous post did not reach.
                        int argsCount=0,skipped=0;
                        // Posts one batch per pass; a session cleared midway, for example by an
                        // invalid session reply, stops any further batches.
                        while ( owner.sessionId!=null)
                        {
                            sent=keys.size();

                            Hashtable hashtable = new Hashtable();

                            // Each batch carries the current session key, the session id and
                            // protocol version 2 next to the queued keys.
                            String sessionKey = owner.sessionKeys.currentKey();
                            hashtable.put( SessionStreamer.sessionIdKey, sessionKey);
                            hashtable.put( SessionStreamer.sidKey, owner.sessionId);
                            hashtable.put( SessionStreamer.versionKey, "2");

                            // Fills at most one key per queue label, and an empty key is counted
                            // as skipped but still uses up that label's slot. Example with three
                            // labels and keys a, empty, b, c: label 0 gets a, slot 1 skips the
                            // empty key and label 2 gets b. That handles 3 of 4 keys, so a second
                            // post sends c under label 0.
                            for ( int i=0;argsCount+skipped<sent && i<ProtocolLabels.queueLabels.length ;i++)
                            {
                                if ( (line=(String)keys.get( argsCount+skipped)).length()==0)
                                {
                                    skipped++;
                                    continue;
                                }

                                hashtable.put( ProtocolLabels.queueLabels[ i], line);
                                argsCount++;
                            }

                            // argsCount is cumulative, so this is reached only when no non-empty
                            // key has been sent in this round; the registry is then told nothing
                            // is pending.
                            if ( argsCount==0)
                            {
                                DataRequests.onNoPending();
                                break;
                            }

                            // Recorded before the post so that TickListener shows the requesting
                            // status bit for 1500 ms after it.
                            owner.lastRequestTime = System.currentTimeMillis();

                            DataInputStream input = null;
                            try
                            {
                                // The reply is read line by line; only invalid-session notices and
                                // lines starting with the success prefix are acted on, and every
                                // other line is ignored.
                                input = new DataInputStream( UrlRequest.postRequest( hashtable, SessionStreamer.baseUrl+SessionStreamer.stationPath+"stream_request.jsp"));
                                while( (line=input.readLine())!=null)
                                {
                                    if ( line.startsWith( "invalid session"))
                                    {
                                        System.err.println(line);
                                        owner.invalidateSession();
                                        break;
                                    }

                                    if ( line.startsWith( ProtocolLabels.successPrefix))
                                    {
                                        ChannelType type;
                                        // The channel code runs from the end of the success prefix
                                        // to the first comma after it, and the text after that
                                        // comma is the sub-key; with no comma the whole remainder
                                        // is the code.
                                        final int comma = line.indexOf( ',', ProtocolLabels.successPrefixLength);
                                        final String subKey;
                                        if ( comma>0)
                                        {
                                            type = ChannelType.fromCode( line.substring( ProtocolLabels.successPrefixLength, comma));
                                            subKey = line.substring( comma+1);
                                        }
                                        else
                                        {
                                            type = ChannelType.fromCode( line.substring( ProtocolLabels.successPrefixLength));
                                            subKey = null;
                                        }

                                        // An unrecognised code is printed and the next reply line
                                        // is read.
                                        if ( type==null)
                                        {
                                            new Throwable("unknown: "+line).printStackTrace();
                                            continue;
                                        }

                                        // Minute and tick data carry their payload after the first
                                        // comma and go straight to DataStatus; without a comma
                                        // there is no payload to apply.
                                        if ( type==ChannelType.MINUTE_DATA || type==ChannelType.TICK_DATA)
                                        {
                                            if ( comma==-1)
                                            {
                                                new Throwable("unexpected").printStackTrace();
                                            }
                                            else
                                            {
                                                System.out.println( "processServerReturnedResults_MinuteData="+ line.substring( comma+1));
                                                DataStatus.applyMinuteData( line.substring( comma+1));
                                            }
                                        }
                                        else
                                        {
                                            // For persistent channels the market id is the sub-key
                                            // text before its first comma, so a sub-key of 3,rest
                                            // gives market 3, and a parsed id marks a request as
                                            // pending. A non-numeric id throws, and the outer
                                            // Throwable handler prints it and ends this round.
                                            if ( type.persistent)
                                            {
                                                marketId = -1;
                                                int comma1;
                                                if ( (comma1=(subKey==null)? -1 : subKey.indexOf( ','))==-1)
                                                {
                                                    new Throwable( "unexpected format: "+line);
                                                }
                                                else
                                                {
                                                    marketId = Integer.parseInt( subKey.substring( 0, comma1));
                                                }

                                                if ( marketId!=-1)
                                                {
                                                    DataRequests.onPending();
                                                }
                                            }
                                            else if ( type.persistent==false)
                                            {
                                                // A success line for a non-persistent channel
                                                // reports that nothing is pending.
                                                DataRequests.onNoPending();
                                            }
                                        }
                                    }
                                }
                            }
                            catch ( MalformedURLException e)
                            {
                                e.printStackTrace();
                            }
                            finally
                            {
                                // The stream is closed even when reading stopped early or failed.
                                if ( input!=null)
                                {
                                    input.close();
                                }
                            }
                            
                            // More keys remain than the labels allowed in this post, so another
                            // batch is sent with the same counters.
                            if ( argsCount+skipped!=sent)
                            {
                                continue;
                            }
                            // In short-poll mode, zeroing reconnectCountdown ends the streamer's
                            // 27 × 400 ms wait, so the stream is reopened right after a full
                            // request round.
                            if ( SessionStreamer.useLongPoll==false)
                            {
                                owner.reconnectCountdown = 0;
                            }
                            break;
                        }
                    }
                }
                catch ( IOException e)
                {
                    e.printStackTrace();
                }
                
                // A session lost during this round is reported as DISCONNECTED here.
                if ( owner.sessionId==null)
                {
                    owner.stateHolder.setState( ChannelState.DISCONNECTED);
                }
            }
            catch ( Throwable throwable)
            {
                /**
                 * Never close down this thread
                 */
                throwable.printStackTrace();
            }
        }
    }
}
