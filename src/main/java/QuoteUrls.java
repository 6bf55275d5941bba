/*
 * Builds server URLs and opens the POST request that fetches one instrument's quotes for one year.
 * The id, year and exchange name are sent as form fields. The static useGzip flag both asks the
 * server for compression and wraps the response in a GZIPInputStream, so the request and the
 * decoding always agree.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.zip.GZIPInputStream;

public final class QuoteUrls
{
   private static LocalizedStrings translator;
   public static boolean useGzip;
   
   public static final InputStream openQuoteStream(final String host, final String id, final boolean b, final int year, final int market) throws IOException {
      final String url = ServerEndpoints.scheme() + host + ServerEndpoints.quoteUrl;
      final Hashtable<String, String> fields = new Hashtable<String, String>();
      fields.put(ServerEndpoints.idField, id);
      fields.put(ServerEndpoints.yearField, Integer.toString(year));
      fields.put(ServerEndpoints.marketField, ExchangeData.getExchangeName(market));
      if (QuoteUrls.useGzip) {
         fields.put(ServerEndpoints.gzipField, "1");
      }
      final LineReader postRequest = UrlRequest.postRequest(fields, url);
      if (QuoteUrls.useGzip) {
         return new GZIPInputStream(postRequest, 4096);
      }
      return postRequest;
   }
   
   public static final String buildUrl(final String host) {
      // A host that already begins with "http" is taken to carry its own scheme, so none is
      // prepended.
      if (host.startsWith("http")) {
         return host + ServerEndpoints.chartUrl;
      }
      return ServerEndpoints.scheme() + host + ServerEndpoints.chartUrl;
   }
   
   static {
      QuoteUrls.translator = LocalizedStrings.getInstance();
      QuoteUrls.useGzip = false;
   }
}
