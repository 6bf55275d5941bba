/*
 * Fills a RecordIndex from a server download when load is true. It posts version, full-name,
 * market id, market label and optional screener flags to the chart URL, asking first for a gzip
 * response and loading the decompressed lines. If anything in that attempt throws, it posts the
 * same fields again with gz set to 0 and loads the plain response.
 */
import java.io.IOException;
import java.util.Hashtable;
import java.util.zip.GZIPInputStream;

public class RemoteSeries extends RecordIndex
{
   protected String server;
   private boolean screenerResults;
   
   public RemoteSeries(final int market, final String server, final boolean fullName, final boolean load, final boolean screenerResults) {
      super(market);
      this.server = HostResolver.getResolvedHost();
      this.screenerResults = false;
      // The server argument replaces the host resolved just above.
      this.server = server;
      this.screenerResults = screenerResults;
      if (load) {
         final String url = QuoteUrls.buildUrl(this.server);
         final Hashtable<String, String> hashtable = new Hashtable<String, String>();
         hashtable.put("version", "1");
         hashtable.put("full_name", fullName ? "1" : "0");
         // The name of the market-id parameter comes from localized text.
         hashtable.put(LocalizedStrings.getText(IntConstants.MARKET_ID_PARAM), Integer.toString(this.kind));
         hashtable.put("market_for_summary", ExchangeData.getExchangeLabel(this.kind));
         hashtable.put("gz", "1");
         if (this.screenerResults) {
            hashtable.put("scr_results", "1");
         }
         final LineReader postRequest = UrlRequest.postRequest(hashtable, url);
         try {
            final LineReader lineReader = new LineReader(new GZIPInputStream(postRequest));
            this.load(lineReader);
            lineReader.close();
         }
         catch (Exception ex) {
            ex.printStackTrace();
            System.err.println("Retry without gz...");
            // The same field table is reused, with only gz changed. IOExceptions from closing the
            // readers are ignored.
            hashtable.put("gz", "0");
            final LineReader plain = UrlRequest.postRequest(hashtable, url);
            this.load(plain);
            try {
               postRequest.close();
               plain.close();
            }
            catch (IOException e) {
            }
         }
      }
   }
}
