import java.net.MalformedURLException;
import java.net.URL;

// Sets up a configured remote url -
public final class RemoteUrl
{
  public URL url;

  public RemoteUrl(String filterThis)
    throws MalformedURLException
  {
    RemoteUrl remote = this;
    remote.url = new URL(filterThis);
  }

}
