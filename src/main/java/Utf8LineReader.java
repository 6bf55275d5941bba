import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

// Constructs a buffered reader line-oriented reader using UTF-8 from an source
// input stream.
public final class Utf8LineReader
  extends BufferedReader
{
  public Utf8LineReader(InputStream forReading)
    throws UnsupportedEncodingException
  {
    // The charset is fixed to UTF-8 rather than the platform default.
    super(new InputStreamReader(forReading, "UTF-8"));
  }

}
