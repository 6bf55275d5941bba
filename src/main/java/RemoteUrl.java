import java.net.MalformedURLException;
import java.net.URL;

// Sets up a configured remote url -
public final class RemoteUrl
{
  public URL url;

  public RemoteUrl(String spec)
    throws MalformedURLException
  {
    // A spec that cannot be parsed fails here with MalformedURLException.
    url = new URL(spec);
  }

}
