/*
 * Keeps a streaming session with a server. run() logs in through applet_login.jsp to get a session
 * id, then runPollLoop keeps opening the stream URL and dispatches each line by its prefix. The
 * LiveDataThread started in the constructor posts subscription keys on its own thread. The
 * TickListener created there turns lastRequestTime and lastServerResponse into stateFlags bits,
 * which updateStatus maps to a channel state. Long polling is the default; repeated timeouts
 * switch to short polling with a backoff that ends after ten minutes. All three share sessionId,
 * and clearing it through invalidateSession ends the poll loop and request posting until the next
 * login.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

public final class SessionStreamer extends CacheManager
{
    /**
     * Number of 500 ms ticks LiveDataThread still waits before its next request round; that thread
     * resets it to 4 each round and onPause may lower it.
     */
    int requestCountdown = 4;

    private static boolean debugEnabled =false;
    /**
     * Created during field initialisation but started only at the end of the constructor, after
     * the session fields have their starting values.
     */
    private Thread liveDataThread = new LiveDataThread(this,"livedata_request");

    static String stationPath = "/station/";
    /**
     * Request parameter names are looked up through LocalizedStrings by integer id and reused by
     * the request post and the stream URL.
     */
    static final String sessionIdKey = LocalizedStrings.getText(IntConstants.SESSION_KEY_PARAM);
    static final String sidKey = LocalizedStrings.getText(IntConstants.SESSION_ID_PARAM);
    static final String versionKey = LocalizedStrings.getText(IntConstants.VERSION_PARAM);

    /**
     * Read timeout for opening the stream; it is doubled to 40000 ms once long polling is
     * confirmed.
     */
    private static int pollTimeoutMs;
    /**
     * Counts socket timeouts while long polling is confirmed. Reaching 5 switches to short-poll
     * backoff, and a slow timeout resets the count to 0.
     */
    private int timeoutCount;
    /**
     * Set by the first ordinary stream line received in long-poll mode; until then a timeout drops
     * straight to short polling.
     */
    private static boolean longPollConfirmed;
    /**
     * Static like the other mode flags, so every instance shares it; the constructor and
     * resetState put these flags back to long-poll mode.
     */
    private static boolean inBackoff;
    /**
     * Time backoff began; once more than 10 minutes have passed, the poll loop calls resetState.
     */
    private static long backoffStart;


    static
    {
        pollTimeoutMs = 20000;
    }

    /**
     * Set on every non-empty stream line; TickListener treats a value within 1500 ms as receiving.
     */
    long lastServerResponse = 0;
    long lastRequestTime = 0;
    /**
     * Short-poll wait in 400 ms ticks, set to 27 after each stream closes; LiveDataThread sets it
     * to 0 to cut the wait short.
     */
    int reconnectCountdown;
    /**
     * Null means there is no session. login sets it from the server's SID line and
     * invalidateSession clears it, which stops the poll loop and LiveDataThread's batches.
     */
    String sessionId;

    private String pendingLoginResult;
    /**
     * True until a login completes, so the next login post includes first_login=1; login(true)
     * sets it again.
     */
    private boolean firstLogin;
    /**
     * Generated once per class load and sent with the login post and every stream URL.
     */
    static private String appId = IdGenerator.generate( 16);
    static private String appName = "app";
    /**
     * True for long polling with the blocked flag; false sends no_long_poll=1 and waits between
     * polls.
     */
    static boolean useLongPoll;
    /**
     * Held by run() around login and by invalidateSession, so a session cannot be cleared in the
     * middle of a login started from run().
     */
    private Object stateLock;
    int stateFlags;
    /**
     * In short-poll mode a set flag makes the poll loop log in again before polling. It is cleared
     * after that login succeeds, but every login that reads a reply sets it back to true.
     */
    private static boolean loginPending;

    /**
     * Appends the name of each valid bound record in SubscriptionRegistry, skipping names already
     * in the list, including the channel keys LiveDataThread added first. A subscription with no
     * bound record is only logged.
     */
    public static void collectKeys( ArrayList keys)
    {
        Enumeration subscriptions = SubscriptionRegistry.allSubscriptions();
        while( subscriptions.hasMoreElements())
        {
            SubscriptionKey subscription;
            DataSource record = SubscriptionRegistry.lookupRecord( subscription=(SubscriptionKey)subscriptions.nextElement());
            if ( record==null)
            {
                System.err.println("weird case: "+subscription);
            }
            else if ( record.isValid())
            {
                String name = record.getName( true);
                if ( keys.contains( name)==false)
                {
                    keys.add( name);
                }
            }
        }

    }

    /**
     * Clears the receiving bit and refreshes the channel state only when the bit was set and a
     * session exists, so repeated calls make no extra state changes. TickListener calls it after
     * 1500 ms without a stream line, and the poll loop calls it after each stream closes.
     */
    final void clearReceiving()
    {
        if ( sessionId==null)
        {
            return;
        }

        if ( (stateFlags&2)!=0)
        {
            stateFlags &= ~2;
            updateStatus();
        }
    }

    /**
     * Bit 1 of stateFlags: request sent recently, bit 2: server data received recently.
     */
    final void updateStatus()
    {
        // Example: flags 3 give ACTIVE, 2 gives RECEIVING, 1 gives UP and 0 gives IDLE; other bits
        // are ignored.
        boolean requesting = (stateFlags&1)!=0;
        boolean receiving = (stateFlags&2)!=0;
        if ( requesting && receiving)
        {
            stateHolder.setState( ChannelState.ACTIVE);
            return;
        }
        if ( receiving)
        {
            stateHolder.setState( ChannelState.RECEIVING);
            return;
        }
        if ( requesting)
        {
            stateHolder.setState( ChannelState.UP);
            return;
        }
        stateHolder.setState( ChannelState.IDLE);
    }


    /**
     * Creates a TickListener bound to this instance, then puts the shared static mode flags back
     * to long-poll defaults before starting the daemon request thread.
     */
    protected SessionStreamer( ChartItem chartitem, SessionHost listener)
    {
        super( chartitem,listener);
        new TickListener( this);
        reconnectCountdown =0;
        sessionId=null;
        loginPending=true;
        pendingLoginResult=null;
        firstLogin = true;
        stateLock = new Object();
        stateFlags=0;
        useLongPoll = true;
        longPollConfirmed = false;
        timeoutCount=0;
        inBackoff=false;
        backoffStart=0;
        liveDataThread.setDaemon( true);
        liveDataThread.start();
    }

    /**
     * Only sets the stop flag; run, the poll loop and LiveDataThread each leave their loops the
     * next time they check it, so a blocked stream read is not interrupted.
     */
    @Override
    protected final void shutdown()
    {
        stopped = true;
    }

    /**
     * Shortens LiveDataThread's current wait to at most two 500 ms ticks; a countdown already at 2
     * or below is left alone.
     */
    @Override
    public final void onPause()
    {
        if ( requestCountdown>2)
        {
            requestCountdown = 2;
        }

    }
    
    /**
     * Restores long-poll mode after backoff and resets the login flag and the timeout count.
     */
    private void resetState()
    {
        useLongPoll = true;
        loginPending=true;
        longPollConfirmed = false;
        timeoutCount=0;
        inBackoff=false;
        backoffStart=0;
    }

    /**
     * Parses a line of the form time,market,hhmmss. Fewer than three fields are logged and
     * dropped, and a negative time is ignored. Otherwise the market's last value is stamped with
     * the client receipt time and DelayManager is notified. A non-numeric field throws to the poll
     * loop's per-line handler, which stops reading that stream.
     */
    private static void handleTimeMessage(String s, long currentTimeMs)
    {
        Vector args;
        if ( (args=Sample.split( s, ",")).size()<3)
        {
            new Throwable("unexpected: "+s).printStackTrace();
            return;
        }
        
        int market = Integer.parseInt( (String)args.elementAt( 1));
        int hhmmss;
        if ( (hhmmss=Integer.parseInt( (String)args.elementAt( 2)))<0)
        {
            return;
        }
        
        DataSource.setLastValue( market, hhmmss, currentTimeMs);

        // The market id also indexes ExchangeData.exchangeCodes, so an id outside that array
        // throws here after the value has already been stored.
        System.out.println(ExchangeData.exchangeCodes[market]+" "+DateFormatter.format( hhmmss, true));

        DelayManager.getInstance().notifyStart( hhmmss, market);
    }

    /**
     * Reads ipo,type,key,name and adds an index entry for the key only when the cached index for
     * that type lacks it; existing entries are left unchanged. Missing fields or a bad type number
     * are caught and logged here, so they never end the stream.
     */
    private static void handleIpoMessage(String s) {
        try
        {
            Vector args = Sample.split( s, ",");
            int type = Integer.parseInt( (String)args.elementAt( 1));
            String key = (String)args.elementAt( 2);
            String name = (String)args.elementAt( 3);
            
            // A type with no cached index is reported and skipped.
            RecordIndex index = CachedSeries.getCachedInstance( type);
            if ( index==null)
            {
                new Throwable("Not supported: "+type).printStackTrace();
                return;
            }

            IndexEntry stockEntry = index.findByKey( key);
            if ( stockEntry==null)
            {
                stockEntry = new IndexEntry();
                stockEntry.name = name;
                stockEntry.shortName = key;
                stockEntry.key = key;
                stockEntry.type = type;

                index.addEntry( stockEntry);
            }
        }
        catch ( Exception e)
        {
            e.printStackTrace();
            new Throwable("failed format..."+s).printStackTrace();
        }
    }

    /**
     * Opens the stream URL repeatedly while a session exists, dispatches each line by its prefix,
     * then waits before the next open. It returns when the session is cleared or stopped is set,
     * and also when a market's trading date cannot be loaded. Each exception caught at the end of
     * a pass either clears the session or changes the poll mode before the loop condition is
     * checked again.
     */
    private void runPollLoop()
    {
        while( sessionId!=null && !stopped)
        {
            /**
             * Sanity check
             */
            for ( int i=0;i<ChartSettings.MARKET_COUNT;i++)
            {
                int market= ChartSettings.MARKET_IDS[i];
                if ( isMarketIgnored(market))
                {
                    continue;
                }
                
                // Every market that is not ignored needs a trading date before streaming. Up to
                // two loads are tried with a 5 s sleep after each failed one, so a market that
                // never loads costs about 10 s before the error dialog.
                PackedDate tradingDate = DataSource.tradingDateAt(market,0);
                if ( tradingDate==null)
                {
                    System.out.println("trying to retrieve trading date for market => "+market);
                    for ( int attempt=0;attempt<2;attempt++)
                    {
                        if ( DataSource.loadTradingDates( market))
                        {
                            if ( (tradingDate=DataSource.tradingDateAt(market, 0))!=null)
                            {
                                break;
                            }
                        }
                        
                        try
                        {
                            Thread.sleep( 5000);
                        }
                        catch ( InterruptedException interruptedexception)
                        {
                            interruptedexception.printStackTrace();
                        }
                    }
                    // Only when not stopping is the dialog shown and the loop left with the
                    // session still set. run() then sleeps and calls runPollLoop again, because
                    // login(false) returns true while a session exists.
                    if ( tradingDate==null && !stopped)
                    {
                        System.out.println("retrieving trading date for market "+market+" failed...");
                        JOptionPane.showMessageDialog( null, "Please Refresh/Reload Browser", "Connection Error", JOptionPane.ERROR_MESSAGE);                        
                        return;
                    }
                }
            }
            

            long currentTime = System.currentTimeMillis();
            // Example: a backoff that began 600001 ms ago passes the limit and restores long
            // polling; at exactly 600000 ms it does not.
            if ( inBackoff)
            {
                //check for backoff 10 minute timeout
                if ( (currentTime-backoffStart)>(1000*60*10))
                {
                    resetState();
                }
            }

            // 20000 ms until long polling is confirmed, then 40000 ms, giving a held-open request
            // more time before a SocketTimeoutException.
            int timeoutMs = (longPollConfirmed)? pollTimeoutMs << 1 : pollTimeoutMs;
            BufferedReader reader = null;

            try
            {
                // The stream URL carries the session key, the session id and appid as query
                // parameters.
                String key = sessionKeys.currentKey();
                String baseStreamUrl = baseUrl+stationPath+"stream"+
                    "?"+sessionIdKey+"="+key+
                    "&"+sidKey+"="+sessionId+ "&appid="+appId;
                
                String streamUrl;
                // Short polling first logs in again when loginPending is set; an exception from
                // that login ends the poll loop.
                if ( useLongPoll==false)
                {
                    String pollUrl = baseStreamUrl+"&no_long_poll=1";
                    if ( loginPending)
                    {
                        try
                        {
                            if ( login( true))
                            {
                                loginPending=false;
                            }
                        }
                        catch ( Exception e)
                        {
                            e.printStackTrace();
                            break;
                        }
                    }

                    // reason is left empty normally and set to timeout while in backoff.
                    pollUrl+="&reason=";
                    streamUrl = ((inBackoff)? pollUrl+"timeout" : pollUrl);
                }
                else
                {
                    // Long polling only adds the blocked flag.
                    streamUrl = baseStreamUrl+"&blocked";
                }
                // The appended value is the current time in whole 10-second steps, for example
                // 123456 ms gives 12. Opens within the same 10 s share a URL and later ones
                // differ.
                InputStream inputStream = UrlRequest.openStream( streamUrl+"&"+System.currentTimeMillis()/(10*1000), timeoutMs);
                
                
                reader = new BufferedReader( new InputStreamReader( inputStream, "UTF-8"));
                String line;
                StringBuffer buffer = new StringBuffer();

                // Reading stops at end of stream, when the session is cleared (also by
                // LiveDataThread) or when stopping.
                while ( (line=reader.readLine())!=null && sessionId!=null && !stopped)
                {
                    try
                    {
                        // Blank lines neither count as server activity nor confirm long polling.
                        if ( line.length()==0)
                        {
                            continue;
                        }
                        
                        long clientTimeMs = System.currentTimeMillis();
                        lastServerResponse = clientTimeMs;
                        
                        if ( line.startsWith( "invalid session"))
                        {
                            System.err.println(line);
                            invalidateSession();
                            break;
                        }
                        
                        else if ( line.startsWith( "session kicked"))
                        {
                            System.err.println(line);
                            invalidateSession();
                            // A kicked session also drops the stored session keys, unlike a plain
                            // invalid session.
                            sessionKeys.clear();
                            break;
                        }


                        else if ( line.equals(">"))
                        {
                            // A lone > line hands the same reader to readBlock before reading
                            // continues here.
                            readBlock( reader);
                            continue;
                        }
                        
                        // The first line that is not a control line confirms long polling. That
                        // doubles the next open's timeout and makes timeouts count toward backoff.
                        if ( useLongPoll && longPollConfirmed==false)
                        {
                            longPollConfirmed=true;
                            System.out.println("Switch on never_use_no_long_poll_mode");
                        }
                        
                        if ( line.startsWith( "#S#") || line.startsWith( "#E#"))
                        {
                            //discard
                            continue;
                        }
                        else if ( line.startsWith( "#SG#"))
                        {
                            ChannelType mode;
                            // The channel is taken from the first code, in this fixed order, that
                            // the payload starts with, so the order decides between codes that
                            // share a start.
                            String payload = line.substring( ProtocolPrefixes.prefixLength);
                            if ( payload.startsWith( ChannelType.TOP_VOLUME.code))
                            {
                                mode = ChannelType.TOP_VOLUME;
                            }
                            else if ( payload.startsWith( ChannelType.TOP_GAINERS.code))
                            {
                                mode = ChannelType.TOP_GAINERS;
                            }
                            else if ( payload.startsWith( ChannelType.TOP_LOSERS.code))
                            {
                                mode = ChannelType.TOP_LOSERS;
                            }
                            else if ( payload.startsWith( ChannelType.USER_COUNTERS.code))
                            {
                                mode = ChannelType.USER_COUNTERS;
                            }

                            else if ( payload.startsWith( ChannelType.TOP_GAIN_P.code))
                            {
                                mode = ChannelType.TOP_GAIN_P;
                            }
                            else if ( payload.startsWith( ChannelType.TOP_LOSE_P.code))
                            {
                                mode = ChannelType.TOP_LOSE_P;
                            }
                            else
                            {
                                new Throwable("unknown type: "+payload).printStackTrace();
                                continue;
                            }
                            
                            int comma;
                            // For channels other than user counters, a comma after the first
                            // character is followed by the market id, so code,3 gives market 3;
                            // the matching request key is then subscribed.
                            if ( mode !=ChannelType.USER_COUNTERS && (comma=payload.indexOf(","))>0)
                            {
                                int market = Integer.parseInt( payload.substring( comma+1).trim());
                                DataRequests.getInstance().subscribe( DataRequests.getInstance().keyFor( mode, market));
                            }
                        }
                        else if ( line.startsWith( "#EG#"))
                        {
                        } else if ( line.startsWith( "//"))
                        {
                            //comment
                            System.out.println( "Comment: "+line);
                        }
                        else if ( line.startsWith( "time,"))
                        {
                            // clientTimeMs is the receipt time taken before dispatch, so the
                            // stored value reflects when the line arrived.
                            handleTimeMessage( line, clientTimeMs);
                        }
                        else if ( line.startsWith( "end all sessions"))
                        {
                            // The session is cleared before caches and requests are reset, so the
                            // read loop stops after this line.
                            invalidateSession();
                            endAllSessions();
                        }
                        else if ( line.startsWith( "ipo,"))
                        {
                            handleIpoMessage( line);
                        }
                        else
                        {
                            // Unrecognised lines are only printed.
                            System.out.println( "??==> "+line);
                        }
                    }
                    catch ( Exception e)
                    {
                        // A failure on any line ends this stream; the pass then goes on to the
                        // close and wait below.
                        e.printStackTrace();
                        break;
                    }
                }
                
                // After a normal end the receiving bit is cleared at once rather than at
                // TickListener's 1500 ms check.
                reader.close();
                clearReceiving();
                
                Thread.sleep( 2000);

                if ( useLongPoll)
                {
                }
                else
                {
                    // Short polling then waits 27 ticks of 400 ms, about 10.8 s, on top of the 2 s
                    // above; long polling reopens after only the 2 s.
                    reconnectCountdown = 27;
                    while( reconnectCountdown>0)
                    {
                        try
                        {
                            Thread.sleep( 400);
                        }
                        catch ( Exception exception)
                        {
                        }
                        
                        reconnectCountdown--;
                    }
                }

            }
            catch( SocketTimeoutException e)
            {
                e.printStackTrace();
                // A confirmed long poll that times out forces a new login, since the session is
                // cleared and the poll loop ends.
                if ( longPollConfirmed)
                {
                    invalidateSession();
                    
                    //if we continue timing out...
                    timeoutCount++;
                    
                    //check timing out status
                    long delta = (System.currentTimeMillis()-currentTime);
                    System.err.println("treatment duration="+delta);
                    // A timeout that comes more than 5 s after the set timeout, for example after
                    // 46000 ms with timeoutMs at 40000, resets the count instead of moving toward
                    // backoff.
                    if ( delta>timeoutMs+5000)
                    {
                        System.err.println("special treatment activated");
                        timeoutCount=0;
                    }

                    //switch to backoff
                    else if ( timeoutCount>=5)
                    {
                        // The fifth counted timeout enters backoff: short polling with
                        // reason=timeout for 10 minutes, after which resetState restores long
                        // polling.
                        useLongPoll=false;
                        inBackoff=true;
                        backoffStart = System.currentTimeMillis();
                        longPollConfirmed=false;
                        timeoutCount=0;
                    }
                }
                else
                {
                    // Without confirmation a timeout switches to short polling with no backoff
                    // period, and the session is kept.
                    useLongPoll=false;
                    inBackoff=false;
                }
            }

            catch( IOException ioexception)
            {
                ioexception.printStackTrace();
                // Other I/O or runtime failures clear the session, so run() logs in again.
                invalidateSession();
            }
            catch( Exception e)
            {
                e.printStackTrace();
                invalidateSession();
            }
            finally
            {
                try
                {
                    // Closes the reader on every path, including after exceptions that skipped the
                    // close above.
                    if ( reader!=null)
                    {
                        reader.close();
                    }
                }
                catch ( IOException e)
                {
                }
            }
        }

        stateHolder.setState( ChannelState.DISCONNECTED);
    }


    /**
     * Runs after the end-all-sessions line has cleared the session: resets the cache, logs through
     * SubscriptionRegistry and flushes pending data requests.
     */
    private void endAllSessions()
    {
        for ( int i =0 ;i<ChartSettings.MARKET_COUNT;i++)
        {
            resetCache();
        }
                
        SubscriptionRegistry.logIgnored();
        DataRequests.getInstance().flush();
    }
    
    /**
     * Called from the poll loop and from LiveDataThread. It takes stateLock, so it waits for a
     * login started from run() to finish, and it always reports DISCONNECTED, even when the
     * session was already cleared.
     */
    final void invalidateSession()
    {
        synchronized( stateLock)
        {
            if ( sessionId!=null)
            {
                sessionId=null;
            }
            stateHolder.setState( ChannelState.DISCONNECTED);
        }
    }

    /**
     * Returns true at once while a session exists, unless looping forces a fresh login with
     * first_login. It returns false before posting when there is no base URL, no available session
     * keys, no current key or no secret. Otherwise it posts the key, secret, appid and app name to
     * applet_login.jsp and takes the session id from the reply. Any exception sets DISCONNECTED
     * and returns false.
     */
    private synchronized boolean login( boolean looping)
    {
        if ( looping)
        {
            firstLogin = true;
            sessionId=null;
        }
        
        try
        {
            if ( sessionId!=null)
            {
                return true;
            }

            if ( baseUrl==null)
            {
                return false;
            }

            if ( sessionKeys.isAvailable()==false)
            {
                return false;
            }
            
            String sessionKey = sessionKeys.currentKey();
            if ( sessionKey==null)
            {
                return false;
            }

            String secret = sessionKeys.currentSecret();

            Hashtable hashtable = new Hashtable();

            hashtable.put( LocalizedStrings.getText( IntConstants.SESSION_KEY_PARAM), sessionKey);
            
            if ( secret==null)
            {
                new Throwable("missing").printStackTrace();
                return false;
            }
            
            hashtable.put( LocalizedStrings.getText( IntConstants.SECRET_PARAM), secret);
            hashtable.put( "appid", appId);
            hashtable.put( "app", appName);

            stateHolder.setState( ChannelState.LOGIN);

            if ( firstLogin)
            {
                hashtable.put( "first_login", "1");
            }

            LineReader reader = UrlRequest.postRequest( hashtable, baseUrl+stationPath+"applet_login.jsp");
            // Cleared before reading so that only an SID line in this reply can set the session.
            sessionId=null;
            StringBuffer response=new StringBuffer();
            
            String line;
            while( (line=reader.readLine())!=null)
            {
                line = line.trim();
                if ( line.length()==0)
                {
                    continue;
                }
                
                response.append(line).append("\n");

                /**
                 * Parse SID
                 */
                if ( line.startsWith( "SID:"))
                {
                    // The id is accepted only when it has at least 12 characters after trimming;
                    // SID: abc, for example, leaves the session null.
                    String sid = line.substring( 4).trim();
                    if ( sid.length()>=12)
                    {
                        sessionId = sid;
                    }
                }

                /**
                 * Parse server data/time
                 */
                else if ( line.startsWith( "GMT:"))
                {
                    String serverTime = line.substring( 4).trim();
                    try
                    {
                        Long.parseLong( serverTime);
                    }
                    catch( Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                /**
                 * Last trading date...
                 */
                else if ( line.startsWith( "TDATE "))
                {
                    new Throwable("ignore "+line).printStackTrace();
                }
                else
                {
                    System.out.println( line);
                }
            }

            // When no usable id arrived, the whole reply is printed to stderr.
            if ( sessionId==null)
            {
                System.err.print(response.toString());
            }
            response.setLength(0);
            reader.close();
            
            // Every reply that is read ends with the state at IDLE, loginPending true and pending
            // data requests flushed, whether or not a session was set.
            pendingLoginResult = null;
            stateHolder.setState( ChannelState.IDLE);
            firstLogin=false;
            loginPending=true;

            DataRequests.getInstance().flush();
            return sessionId!=null;
        }
        catch( Exception e)
        {
            System.err.println( e.getLocalizedMessage());
            stateHolder.setState( ChannelState.DISCONNECTED);
            return false;
        }
    }

    /**
     * Main loop of the streamer: sleeps 1 s without a session or 5 s with one, logs in under
     * stateLock, and runs the poll loop until it returns. A failed login adds another 5 s, so
     * retries come about every 6 s. Throwables are printed and the loop goes on until stopped is
     * set.
     */
    @Override
    public final void run()
    {
        // Without session keys no login can be tried, so the loop is never entered.
        if ( sessionKeys==null)
        {
            new Throwable("null abort").printStackTrace();
            return;
        }

        while( stopped==false)
        {
            try
            {
                if ( sessionId==null)
                {
                    sleep( 1000);
                }
                else
                {
                    sleep( 5000);
                }

                /**
                 * Hold on the lock
                 */
                synchronized( stateLock)
                {
                    if ( login( false)==false)
                    {
                        sleep( 5000);
                        continue;
                    }
                }

                stateHolder.setState( ChannelState.UP);
                runPollLoop();

                stateHolder.setState( ChannelState.DISCONNECTED);
            }

            catch ( Throwable throwable)
            {
                throwable.printStackTrace();
            }
        }
        
        new Throwable("Exited: flag="+stopped).printStackTrace();
        if ( stopped==false)
        {
            JOptionPane.showMessageDialog( null, "Please Refresh/Reload Browser", "Connection Error", JOptionPane.ERROR_MESSAGE);
        }
    }


}
