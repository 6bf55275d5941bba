/**
 * Receives the state of the quote server connection. The states are the
 * indexes of the icons the connection status panel shows.
 */
public interface ChannelState
{
    int DISCONNECTED = 0;
    int LOGIN = 1;
    int IDLE = 2;
    /** requests sent recently */
    int UP = 3;
    /** server data received recently */
    int RECEIVING = 4;
    /** both */
    int ACTIVE = 5;

    /**
     * @return <em>true</em> if the state changed.
     */
    boolean setState( int newState);
}
