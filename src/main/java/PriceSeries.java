import java.io.IOException;
import java.util.StringTokenizer;

public class PriceSeries
{
   private int year;
   public double[] opens;
   public double[] highs;
   public double[] lows;
   public double[] closes;
   public PackedDate[] bars;
   public long[] volumes;
   protected int barCount;
   protected boolean empty;
   static long cutoffDate;
   
   public static void setCutoffDate(final long cutoffDate) {
      PriceSeries.cutoffDate = cutoffDate;
      EventSeries.cutoffDate = cutoffDate;
   }
   
   public static long getCutoffDate() {
      return PriceSeries.cutoffDate;
   }
   
   public final boolean isEmpty() {
      return this.empty;
   }
   
   /**
    * Capacity is 315 bars for the listed market codes, 366 for code 11 and 255 otherwise. Once
    * barCount reaches that capacity, a further line throws ConfigException.
    */
   private void load(final LineReader lineReader, final int year, final int market) throws ConfigException, IOException {
      int length;
      switch (market) {
         case 12:
         case 28:
         case 29:
         case 40:
         {
            length = 315;
            break;
         }
         case 11: {
            length = 366;
            break;
         }
         case 16:
         case 23:
         case 24:
         case 27:
         case 43: {
            length = 315;
            break;
         }
         default: {
            length = 255;
            break;
         }
      }
      // The arrays are replaced only when missing or too small. Existing PackedDate objects are
      // copied over so they can be reused, but the price and volume arrays start out zeroed.
      if (this.bars == null || this.bars.length < length) {
         final PackedDate[] oldBars = this.bars;
         this.bars = new PackedDate[length];
         if (oldBars != null) {
            for (int min = Math.min(oldBars.length, this.bars.length), i = 0; i < min; ++i) {
               this.bars[i] = oldBars[i];
            }
         }
         this.opens = new double[length];
         this.highs = new double[length];
         this.lows = new double[length];
         this.closes = new double[length];
         this.volumes = new long[length];
      }
      this.year = year;
      this.barCount = 0;
      this.empty = true;
      // A null reader yields an empty series whose arrays are already allocated.
      if (lineReader == null) {
         return;
      }
      final StringQuintuple stringQuintuple = new StringQuintuple();
      String s;
      while ((s = lineReader.readLine()) != null) {
         if ((s = s.trim()).length() == 0) {
            continue;
         }
         // Set by any non-blank line, even one that is skipped below.
         this.empty = false;
         final String month = s.substring(0, 2);
         final String day = s.substring(2, 4);
         try {
            if (length == this.barCount) {
               throw new ConfigException("data array out of bound");
            }
            if (this.bars[this.barCount] != null) {
               // The year is passed minus 1900 and the month zero-based, so "0315" in 2010 becomes
               // (110, 2, 15).
               this.bars[this.barCount].setDate(year - 1900, Integer.valueOf(month) - 1, Integer.valueOf(day));
            }
            else {
               this.bars[this.barCount] = new PackedDate(year - 1900, Integer.valueOf(month) - 1, Integer.valueOf(day));
            }
            // A cutoff of zero disables this check. Reading stops at the first bar later than the
            // cutoff. That bar's date stays in its slot but is not counted.
            if (PriceSeries.cutoffDate != 0L && PriceSeries.cutoffDate < this.bars[this.barCount].getTimeMillis()) {
               return;
            }
            // A date not later than the previous bar's leaves barCount unchanged, so the next line
            // overwrites this slot.
            if (this.barCount > 0 && !this.bars[this.barCount].isAfter(this.bars[this.barCount - 1])) {
               continue;
            }
         }
         catch (NumberFormatException ex) {
            ex.printStackTrace();
            System.out.println(s);
            this.empty = true;
            return;
         }
         try {
            final StringTokenizer stringTokenizer = new StringTokenizer(s, ",");
            // The first token is the date field, which has already been parsed.
            stringTokenizer.nextToken();
            stringQuintuple.first = stringTokenizer.nextToken();
            stringQuintuple.second = stringTokenizer.nextToken();
            stringQuintuple.third = stringTokenizer.nextToken();
            stringQuintuple.fourth = stringTokenizer.nextToken();
            stringQuintuple.fifth = stringTokenizer.nextToken();
            final String open = stringQuintuple.first;
            final String high = stringQuintuple.second;
            final String low = stringQuintuple.third;
            final String close = stringQuintuple.fourth;
            final String volume = stringQuintuple.fifth;
            // A "?" marks a missing price and is read as 0.
            if (close.equals("?")) {
               this.closes[this.barCount] = 0.0;
            }
            else {
               this.closes[this.barCount] = Double.valueOf(close);
            }
            if (open.equals("?")) {
               this.opens[this.barCount] = 0.0;
            }
            else {
               this.opens[this.barCount] = Double.parseDouble(open);
            }
            // Opens, highs and lows below 0.001 take the close as their value.
            if (this.opens[this.barCount] < 0.001) {
               this.opens[this.barCount] = this.closes[this.barCount];
            }
            if (high.equals("?")) {
               this.highs[this.barCount] = 0.0;
            }
            else {
               this.highs[this.barCount] = Double.parseDouble(high);
            }
            if (this.highs[this.barCount] < 0.001) {
               this.highs[this.barCount] = this.closes[this.barCount];
            }
            if (low.equals("?")) {
               this.lows[this.barCount] = 0.0;
            }
            else {
               this.lows[this.barCount] = Double.parseDouble(low);
            }
            if (this.lows[this.barCount] < 0.001) {
               this.lows[this.barCount] = this.closes[this.barCount];
            }
            // The low is clamped to at most min(open, close) and the high to at least max(open,
            // close). For example, open 10, high 9.5, low 10.2 and close 10.4 give low 10 and high
            // 10.4.
            if (this.lows[this.barCount] > this.closes[this.barCount]) {
               this.lows[this.barCount] = this.closes[this.barCount];
            }
            if (this.lows[this.barCount] > this.opens[this.barCount]) {
               this.lows[this.barCount] = this.opens[this.barCount];
            }
            if (this.highs[this.barCount] < this.closes[this.barCount]) {
               this.highs[this.barCount] = this.closes[this.barCount];
            }
            if (this.highs[this.barCount] < this.opens[this.barCount]) {
               this.highs[this.barCount] = this.opens[this.barCount];
            }
            // Volume has no "?" handling, so any non-integer value ends up in the catch below.
            this.volumes[this.barCount] = Long.parseLong(volume);
         }
         catch (Throwable t) {
            // A missing token or bad number marks the series empty, echoes the remaining lines to
            // stderr and throws IOException.
            this.empty = true;
            String string;
            while ((string = lineReader.readLine()) != null) {
               System.err.print(string);
            }
            throw new IOException("Wrong line format given: " + s);
         }
         ++this.barCount;
      }
   }
   
   public PriceSeries(final LineReader lineReader, final int year, final int market) throws ConfigException, IOException {
      this.year = 0;
      this.opens = null;
      this.highs = null;
      this.lows = null;
      this.closes = null;
      this.bars = null;
      this.volumes = null;
      this.barCount = 0;
      this.empty = true;
      this.load(lineReader, year, market);
   }
   
   public final int getYear() {
      return this.year;
   }
   
   public final int size() {
      return this.barCount;
   }
   
   public final PackedDate getFirstBar() {
      // Returns null when no bar has been accepted.
      if (this.barCount <= 0) {
         return null;
      }
      return this.bars[0];
   }
   
   static {
      PriceSeries.cutoffDate = 0L;
   }
}
