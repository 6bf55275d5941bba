/*
 * Sends HTTP requests through RemoteUrl and ConnectionConfig wrappers around a URLConnection.
 * postRequest writes a hashtable as an ampersand-joined form body, with values URL-encoded as
 * UTF-8, and returns the response wrapped in a LineReader; postText reads that whole response into
 * a UTF-8 string; openStream does a plain read using a timeout the caller gives. Header names and
 * values come from NamedValues in EmptyTextConstants, copied at class load. Each method prints the
 * URL to stderr before rethrowing an IOException or AccessControlException.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.AccessControlException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Used to make URL requests.
 */
public final class UrlRequest {

    // for request message
    private static final NamedValue headerValueSource;

    private static final NamedValue headerNameSource;

    private static final NamedValue contentTypeSource;

    private static boolean keepAliveFlag = false;

    private static boolean retryFlag = false;

    private static boolean secureFlag = false;

    /**
     * Read timeout in milliseconds (40 s), used by postRequest only; openStream takes its own
     * value.
     */
    private static int timeoutMillis = 40000;

    static {
        // getInstance runs first; the reads that follow trigger EmptyTextConstants' own static
        // initialization and decoding.
        LocalizedStrings.getInstance();
        headerValueSource = EmptyTextConstants.emptyTextSourceM;
        headerNameSource = EmptyTextConstants.emptyTextSourceI;
        contentTypeSource = EmptyTextConstants.emptyTextSourceH;
    }

    /**
     * Logging hook for a request; does nothing.
     * 
     * @param message
     */
    public static void logMessage(String message) {
        // no-op
    }

    /**
     * A null hashtable sends an empty body, and a null value writes its key with no '='. Keys are
     * written without encoding, and pair order follows Hashtable enumeration. Example: {"a":"x
     * y","b":null} gives "a=x+y&b", or "b&a=x+y". writeBytes keeps only the low byte of each char.
     */
    public static LineReader postRequest(Hashtable hashtable, String urlStr) {
        try {
            try {
                RemoteUrl url = new RemoteUrl(urlStr);

                // make connection
                ConnectionConfig connection = new ConnectionConfig(url.url
                        .openConnection());
                connection.disableCaches(false);
                connection.setRequestProperty("Pragma", "no-cache");
                connection.setReadTimeout(timeoutMillis);
                connection.connection.setDoInput(true);
                // doOutput has to be true before getOutputStream, or URLConnection throws; for an
                // HTTP connection it also turns the request into a POST.
                connection.connection.setDoOutput(true);
                connection.connection.setUseCaches(false);
                // Both header names and both values come from the decoded sources, and the second
                // header's value is ResourceConstants.applicationName.
                connection.setRequestProperty(headerNameSource.getLabel(),
                        headerValueSource.getLabel());
                connection.setRequestProperty(contentTypeSource.getLabel(), ResourceConstants.applicationName);

                DataOutputStream outputStream = new DataOutputStream(
                        connection.connection.getOutputStream());
                if (hashtable != null) {
                    Enumeration keys = hashtable.keys();
                    // An '&' goes before every pair except the first.
                    boolean firstflag = true;
                    while (keys.hasMoreElements()) {
                        String key = (String) keys.nextElement();
                        String value = (String) hashtable.get(key);
                        if (!firstflag) {
                            outputStream.writeBytes("&");
                        }
                        outputStream.writeBytes(key);
                        if (value != null) {
                            outputStream.writeBytes("=" + URLEncoder.encode(value, "UTF-8"));
                        }
                        firstflag = false;
                    }
                }
                // Closing the output ends the body; the response is requested only after that.
                outputStream.flush();
                outputStream.close();
                return new LineReader(connection.connection.getInputStream());
            } catch (AccessControlException e) {
                System.err.println(urlStr);
                throw e;
            } catch (IOException e) {
                System.err.println(urlStr);
                throw e;
            }
        } catch (Throwable t) {
            // Catches every Throwable, including the IOException rethrown above, and passes it
            // through rethrow, so checked exceptions leave this method even though it declares no
            // throws clause.
            throw rethrow(t);
        }
    }

    /**
     * Reads 512-byte chunks until read returns -1, then decodes all bytes as UTF-8. A zero-byte
     * read sleeps 100 ms and tries again. An IOException that leaves postRequest through rethrow
     * is caught by the IOException clause here.
     */
    public static String postText(Hashtable hashtable, String urlStr)
            throws IOException {
        DataInputStream in = null;
        try {
            in = new DataInputStream(postRequest(hashtable,
                    urlStr));

            // get data
            byte[] b = new byte[512];
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int size;
            while ((size = in.read(b)) >= 0) {
                if (size != 0) {
                    buffer.write(b, 0, size);
                } else {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            return buffer.toString("UTF-8");
        } catch (AccessControlException e) {
            System.err.println(urlStr);
            throw e;
        } catch (IOException e) {
            System.err.println(urlStr);
            throw e;
        } finally {
            // Closing the DataInputStream also closes the LineReader and the connection stream
            // beneath it, on success and on failure.
            if (in != null) in.close();
        }
    }

    /**
     * Opens an input stream for the given URL with the given timeout.
     */
    public static InputStream openStream(String urlStr, int requestTimeout)
            throws IOException {
        try {
            RemoteUrl url = new RemoteUrl(urlStr);

            // make connection
            ConnectionConfig connection = new ConnectionConfig(url.url
                    .openConnection());
            connection.setReadTimeout(requestTimeout);
            connection.disableCaches(false);
            connection.setRequestProperty("Pragma", "no-cache");

            return connection.connection.getInputStream();
        } catch (AccessControlException e) {
            System.err.println(urlStr);
            throw e;
        } catch (IOException e) {
            System.err.println(urlStr);
            throw e;
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
