import java.net.URLConnection;

// Sets up a configured connection object -
public final class ConnectionConfig
{
  public URLConnection connection;

  public ConnectionConfig(URLConnection connection)
  {
    this.connection = connection;
  }

  public final void setReadTimeout(final int threeMinutesMext)
  {
    connection.setReadTimeout(threeMinutesMext);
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
