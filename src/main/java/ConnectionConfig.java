/*
 * Wraps a URLConnection and forwards read timeout, header and cache settings to it; header and
 * cache settings must precede connecting, or URLConnection throws IllegalStateException.
 */
import java.net.URLConnection;

// Sets up a configured connection object -
public final class ConnectionConfig
{
  public URLConnection connection;

  public ConnectionConfig(URLConnection connection)
  {
    this.connection = connection;
  }

  public final void setReadTimeout(final int timeout)
  {
    connection.setReadTimeout(timeout);
  }

  public final void setRequestProperty(String name, String value)
  {
    connection.setRequestProperty(name, value);
  }

  public final void disableCaches(boolean disable)
  {
    connection.setUseCaches(false);
  }

}
