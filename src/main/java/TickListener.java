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
        boolean onDown = (owner.stateFlags&2)!=0;
        boolean hasServerResponse = (currentTimeMs-owner.lastServerResponse)<1500;
        if ( onDown)
        {
            if ( hasServerResponse==false)
            {
                owner.retryIfPending();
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
        onDown = (owner.stateFlags&1)!=0;
        boolean alive = (currentTimeMs-owner.lastRequestTime)<1500;
        if ( onDown)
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
