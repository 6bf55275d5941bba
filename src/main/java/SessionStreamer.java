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
    int retryCount = 4;

    private static boolean debugEnabled =false;
    private Thread liveDataThread = new LiveDataThread(this,"livedata_request");

    static String stationPath = "/station/";
    static final String sessionIdKey = LocalizedStrings.getText(IntConstants.SESSION_KEY_PARAM);
    static final String sidKey = LocalizedStrings.getText(IntConstants.SESSION_ID_PARAM);
    static final String versionKey = LocalizedStrings.getText(IntConstants.VERSION_PARAM);

    private static int pollTimeoutMs;
    private int timeoutCount;
    private static boolean noLongPollMode;
    private static boolean inBackoff;
    private static long backoffStart;


    static
    {
        pollTimeoutMs = 20000;
    }

    long lastServerResponse = 0;
    long lastRequestTime = 0;
    int reconnectCountdown;
    String sessionId;

    private String pendingLoginResult;
    private boolean firstLogin;
    static private String appId = IdGenerator.generate( 16);
    static private String appName = "app";
    static boolean useNoLongPoll;
    private Object stateLock;
    int stateFlags;
    private static boolean loginPending;

    public static void collectKeys( ArrayList arraylist)
    {
        Enumeration enume = SubscriptionRegistry.allSubscriptions();
        while( enume.hasMoreElements())
        {
            SubscriptionKey subkey;
            DataSource record = SubscriptionRegistry.lookupRecord( subkey=(SubscriptionKey)enume.nextElement());
            if ( record==null)
            {
                System.err.println("weird case: "+subkey);
            }
            else if ( record.isValid())
            {
                String name = record.getName( true);
                if ( arraylist.contains( name)==false)
                {
                    arraylist.add( name);
                }
            }
        }

    }

    final void retryIfPending()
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


    protected SessionStreamer( ChartItem chartitem, CacheListener listener)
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
        useNoLongPoll = true;
        noLongPollMode = false;
        timeoutCount=0;
        inBackoff=false;
        backoffStart=0;
        liveDataThread.setDaemon( true);
        liveDataThread.start();
    }

    @Override
    protected final void shutdown()
    {
        stopped = true;
    }

    @Override
    public final void onPause()
    {
        if ( retryCount>2)
        {
            retryCount = 2;
        }

    }
    
    private void resetState()
    {
        useNoLongPoll = true;
        loginPending=true;
        noLongPollMode = false;
        timeoutCount=0;
        inBackoff=false;
        backoffStart=0;
    }

    private static void handleTimeMessage(String s, long currentTimeMs)
    {
        Vector args;
        if ( (args=Sample.split( s, ",")).size()<3)
        {
            new Throwable("unexpected: "+s).printStackTrace();
            return;
        }
        
        int intervalType = Integer.parseInt( (String)args.elementAt( 1));
        int hhmmss;
        if ( (hhmmss=Integer.parseInt( (String)args.elementAt( 2)))<0)
        {
            return;
        }
        
        DataSource.setLastValue( intervalType, hhmmss, currentTimeMs);

        System.out.println(ExchangeData.exchangeCodes[intervalType]+" "+DateFormatter.format( hhmmss, true));

        DelayManager.getInstance().notifyStart( hhmmss, intervalType);
    }

    private static void handleIpoMessage(String s) {
        try
        {
            Vector args = Sample.split( s, ",");
            int type = Integer.parseInt( (String)args.elementAt( 1));
            String key = (String)args.elementAt( 2);
            String name = (String)args.elementAt( 3);
            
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

    private void runPollLoop()
    {
        while( sessionId!=null && !stopped)
        {
            /**
             * Sanity check
             */
            for ( int i=0;i<ChartSettings.SELECTED_COUNT;i++)
            {
                int t= ChartSettings.SELECTED_INDICES[i];
                if ( isMarketIgnored(t))
                {
                    continue;
                }
                
                PackedDate trading_date = DataSource.tradingDateAt(t,0);
                if ( trading_date==null)
                {
                    System.out.println("trying to retrieve trading date for market => "+t);
                    for ( int i0=0;i0<2;i0++)
                    {
                        if ( DataSource.loadTradingDates( t))
                        {
                            if ( (trading_date=DataSource.tradingDateAt(t, 0))!=null)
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
                    if ( trading_date==null && !stopped)
                    {
                        System.out.println("retrieving trading date for market "+t+" failed...");
                        JOptionPane.showMessageDialog( null, "Please Refresh/Reload Browser", "Connection Error", JOptionPane.ERROR_MESSAGE);                        
                        return;
                    }
                }
            }
            

            long currentTime = System.currentTimeMillis();
            if ( inBackoff)
            {
                //check for backoff 10 minute timeout
                if ( (currentTime-backoffStart)>(1000*60*10))
                {
                    resetState();
                }
            }

            int timeoutMs = (noLongPollMode)? pollTimeoutMs << 1 : pollTimeoutMs;
            BufferedReader reader = null;

            try
            {
                String key = sessionKeys.currentKey();
                String server = baseUrl;
                String streamUrl0 = server+stationPath+"stream"+
                    "?"+sessionIdKey+"="+key+
                    "&"+sidKey+"="+sessionId+ "&appid="+appId;
                
                String streamUrl;
                if ( useNoLongPoll==false)
                {
                    String streamUrl1 = streamUrl0+"&no_long_poll=1";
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

                    streamUrl1+="&reason=";
                    streamUrl = ((inBackoff)? streamUrl1+"timeout" : streamUrl1);
                }
                else
                {
                    streamUrl = streamUrl0+"&blocked";
                }
                InputStream inputStream = UrlRequest.openStream( streamUrl+"&"+System.currentTimeMillis()/(10*1000), timeoutMs);
                
                
                reader = new BufferedReader( new InputStreamReader( inputStream, "UTF-8"));
                String line;
                StringBuffer buffer = new StringBuffer();

                while ( (line=reader.readLine())!=null && sessionId!=null && !stopped)
                {
                    try
                    {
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
                            sessionKeys.clear();
                            break;
                        }


                        else if ( line.equals(">"))
                        {
                            readBlock( reader);
                            continue;
                        }
                        
                        if ( useNoLongPoll && noLongPollMode==false)
                        {
                            noLongPollMode=true;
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
                            String _line = line.substring( ProtocolPrefixes.prefixLength);
                            if ( _line.startsWith( ChannelType.TOP_VOLUME.code))
                            {
                                mode = ChannelType.TOP_VOLUME;
                            }
                            else if ( _line.startsWith( ChannelType.TOP_GAINERS.code))
                            {
                                mode = ChannelType.TOP_GAINERS;
                            }
                            else if ( _line.startsWith( ChannelType.TOP_LOSERS.code))
                            {
                                mode = ChannelType.TOP_LOSERS;
                            }
                            else if ( _line.startsWith( ChannelType.USER_COUNTERS.code))
                            {
                                mode = ChannelType.USER_COUNTERS;
                            }

                            else if ( _line.startsWith( ChannelType.TOP_GAIN_P.code))
                            {
                                mode = ChannelType.TOP_GAIN_P;
                            }
                            else if ( _line.startsWith( ChannelType.TOP_LOSE_P.code))
                            {
                                mode = ChannelType.TOP_LOSE_P;
                            }
                            else
                            {
                                new Throwable("unknown type: "+_line).printStackTrace();
                                continue;
                            }
                            
                            int comma;
                            if ( mode !=ChannelType.USER_COUNTERS && (comma=_line.indexOf(","))>0)
                            {
                                int market_type = Integer.parseInt( _line.substring( comma+1).trim());
                                DataRequests.getInstance().subscribe( DataRequests.getInstance().keyFor( mode, market_type));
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
                            handleTimeMessage( line, clientTimeMs);
                        }
                        else if ( line.startsWith( "end all sessions"))
                        {
                            invalidateSession();
                            endAllSessions();
                        }
                        else if ( line.startsWith( "ipo,"))
                        {
                            handleIpoMessage( line);
                        }
                        else
                        {
                            System.out.println( "??==> "+line);
                        }
                    }
                    catch ( Exception e)
                    {
                        e.printStackTrace();
                        break;
                    }
                }
                
                reader.close();
                retryIfPending();
                
                Thread.sleep( 2000);

                if ( useNoLongPoll)
                {
                }
                else
                {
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
                if ( noLongPollMode)
                {
                    invalidateSession();
                    
                    //if we continue timing out...
                    timeoutCount++;
                    
                    //check timing out status
                    long delta = (System.currentTimeMillis()-currentTime);
                    System.err.println("treatment duration="+delta);
                    if ( delta>timeoutMs+5000)
                    {
                        System.err.println("special treatment activated");
                        timeoutCount=0;
                    }

                    //switch to backoff
                    else if ( timeoutCount>=5)
                    {
                        useNoLongPoll=false;
                        inBackoff=true;
                        backoffStart = System.currentTimeMillis();
                        noLongPollMode=false;
                        timeoutCount=0;
                    }
                }
                else
                {
                    useNoLongPoll=false;
                    inBackoff=false;
                }
            }

            catch( IOException ioexception)
            {
                ioexception.printStackTrace();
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


    private void endAllSessions()
    {
        for ( int i =0 ;i<ChartSettings.SELECTED_COUNT;i++)
        {
            resetCache();
        }
                
        SubscriptionRegistry.logIgnored();
        DataRequests.getInstance().flush();
    }
    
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

            String extKey = sessionKeys.currentSecret();

            Hashtable hashtable = new Hashtable();

            hashtable.put( LocalizedStrings.getText( IntConstants.SESSION_KEY_PARAM), sessionKey);
            
            if ( extKey==null)
            {
                new Throwable("missing").printStackTrace();
                return false;
            }
            
            hashtable.put( LocalizedStrings.getText( IntConstants.SECRET_PARAM), extKey);
            hashtable.put( "appid", appId);
            hashtable.put( "app", appName);

            stateHolder.setState( ChannelState.LOGIN);

            if ( firstLogin)
            {
                hashtable.put( "first_login", "1");
            }

            LineReader reader = UrlRequest.postRequest( hashtable, baseUrl+stationPath+"applet_login.jsp");
            sessionId=null;
            StringBuffer w=new StringBuffer();
            
            String line;
            while( (line=reader.readLine())!=null)
            {
                line = line.trim();
                if ( line.length()==0)
                {
                    continue;
                }
                
                w.append(line).append("\n");

                /**
                 * Parse SID
                 */
                if ( line.startsWith( "SID:"))
                {
                    String _session = line.substring( 4).trim();
                    if ( _session.length()>=12)
                    {
                        sessionId = _session;
                    }
                }

                /**
                 * Parse server data/time
                 */
                else if ( line.startsWith( "GMT:"))
                {
                    String _server_time = line.substring( 4).trim();
                    try
                    {
                        Long.parseLong( _server_time);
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

            if ( sessionId==null)
            {
                System.err.print(w.toString());
            }
            w.setLength(0);
            reader.close();
            
            pendingLoginResult = null;
            stateHolder.setState( ChannelState.IDLE);
            firstLogin=false;
            loginPending=true;

            DataRequests.getInstance().flush();
            if ( sessionId!=null)
            {
                return true;
            }
            
            return false;
        }
        catch( Exception e)
        {
            System.err.println( e.getLocalizedMessage());
            stateHolder.setState( ChannelState.DISCONNECTED);
            return false;
        }
    }

    @Override
    public final void run()
    {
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
