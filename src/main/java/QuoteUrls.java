import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.zip.GZIPInputStream;

public final class QuoteUrls
{
   private static LocalizedStrings log;
   public static boolean useGzip;
   
   public static final InputStream openQuoteStream(final String s, final String s2, final boolean b, final int n, final int n2) throws IOException {
      final String url = ServerEndpoints.scheme() + s + ServerEndpoints.quoteUrl;
      final Hashtable<String, String> hashtable = new Hashtable<String, String>();
      hashtable.put(ServerEndpoints.newsUrl, s2);
      hashtable.put(ServerEndpoints.rulesUrl, Integer.toString(n));
      hashtable.put(ServerEndpoints.helpUrl, ExchangeData.getExchangeName(n2));
      if (QuoteUrls.useGzip) {
         hashtable.put(ServerEndpoints.feedUrl, "1");
      }
      final LineReader postRequest = UrlRequest.postRequest(hashtable, url);
      if (QuoteUrls.useGzip) {
         return new GZIPInputStream(postRequest, 4096);
      }
      return postRequest;
   }
   
   public static final String buildUrl(final String s) {
      if (s.startsWith("http")) {
         return s + ServerEndpoints.chartUrl;
      }
      return ServerEndpoints.scheme() + s + ServerEndpoints.chartUrl;
   }
   
   static {
      QuoteUrls.log = LocalizedStrings.getInstance();
      QuoteUrls.useGzip = false;
   }
}
