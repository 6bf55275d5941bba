/**
 * What the host of a session gives it: the login keys, and the receiver of
 * the connection state.
 */
public interface SessionHost extends ChannelState
{
    /**
     * @return true once the login keys are known.
     */
    boolean isAvailable();

    /**
     * @return the session key used to log in and to poll.
     */
    String currentKey();

    /**
     * @return the secret sent with the key at login.
     */
    String currentSecret();

    /**
     * Forgets the keys (the session was taken over elsewhere).
     */
    void clear();
}
