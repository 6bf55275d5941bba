/**
 * Periodic task that turns the owner's timestamps into status bits. Bit 2 stays set while a stream
 * line arrived within the last 1500 ms, and bit 1 while a request was posted within 1500 ms. Each
 * change calls updateStatus.
 */
final class TickListener extends TimedTask
{
    private SessionStreamer owner;

    TickListener( SessionStreamer _owner)
    {
        super( true);
        owner = _owner;
    }
    
    @Override
    public final void run( long currentTimeMs)
    {
        boolean wasSet = (owner.stateFlags&2)!=0;
        // Example: a line received 1200 ms before currentTimeMs sets the receiving bit, but only
        // when a session exists; at 1600 ms the bit is cleared through clearReceiving.
        boolean hasServerResponse = (currentTimeMs-owner.lastServerResponse)<1500;
        if ( wasSet)
        {
            if ( hasServerResponse==false)
            {
                owner.clearReceiving();
            }
        }
        else if ( hasServerResponse)
        {
            if ( owner.sessionId!=null)
            {
                if ( (owner.stateFlags&2)==0)
                {
                    owner.stateFlags |= 2;
                    owner.updateStatus();
                }
            }
        }

        /**
         * Track recent requests
         */
        wasSet = (owner.stateFlags&1)!=0;
        boolean alive = (currentTimeMs-owner.lastRequestTime)<1500;
        if ( wasSet)
        {
            if ( alive==false)
            {
                if ( (owner.stateFlags&1)!=0)
                {
                    owner.stateFlags &= ~1;
                    owner.updateStatus();
                }
            }
        }
        else if ( alive)
        {
            if ( (owner.stateFlags&1)==0)
            {
                owner.stateFlags |= 1;
                owner.updateStatus();
            }
        }
    }
    
}
