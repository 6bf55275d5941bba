import java.util.StringTokenizer;
import java.util.Vector;

public final class ScreenerLine
{
   private static InstanceCounter2 instanceCounter;
   public Vector items;
   private static LocalizedStrings translator;
   private String rawName;
   private String displayName;
   
   @Override
   public final String toString() {
      return this.displayName;
   }
   
   public final String getDisplayName() {
      return this.displayName;
   }
   
   public static ScreenerLine parse(final String s, final RecordIndex recordIndex, final boolean b) {
      final int index;
      if ((index = s.indexOf(":")) == -1) {
         return null;
      }
      final ScreenerLine screenerLine = new ScreenerLine();
      String s2;
      int index2;
      if ((index2 = (s2 = s.substring(0, index).trim()).indexOf(",")) > 0) {
         Long.parseLong(s2.substring(0, index2));
         s2 = s2.substring(index2 + 1);
      }
      screenerLine.rawName = s2;
      screenerLine.displayName = screenerLine.rawName;
      int index3;
      String s4;
      if ((index3 = screenerLine.rawName.indexOf(" (")) > 0) {
         s4 = screenerLine.rawName.substring(index3);
      }
      else {
         s4 = "";
      }
      String lowerCase;
      if ((lowerCase = screenerLine.rawName.toLowerCase()).startsWith("top mover")) {
         screenerLine.displayName = ScreenerLine.translator.lookup(IntConstants.TOP_MOVERS_TEXT) + s4;
      }
      else if (lowerCase.startsWith("% gain")) {
         screenerLine.displayName = ScreenerLine.translator.lookup(IntConstants.GAINERS_TEXT) + s4;
      }
      else if (lowerCase.startsWith("% los")) {
         screenerLine.displayName = ScreenerLine.translator.lookup(IntConstants.LOSERS_TEXT) + s4;
      }
      else if (lowerCase.startsWith("last screener")) {
         screenerLine.displayName = ScreenerLine.translator.lookup(IntConstants.LAST_SCREENER_TEXT) + s4;
      }
      final StringTokenizer stringTokenizer = new StringTokenizer(s.substring(index + 1), " ");
      final Vector<String> vector = new Vector<String>();
      while (stringTokenizer.hasMoreTokens()) {
         final IndexEntry indexEntry;
         if ((indexEntry = recordIndex.findByKey(stringTokenizer.nextToken())) != null) {
            vector.addElement(indexEntry.name);
         }
      }
      for (int size = vector.size(), n = 0; n < size; ++n) {
         final IndexEntry indexEntry2;
         if ((indexEntry2 = recordIndex.findByTitle(vector.elementAt(n))) != null) {
            screenerLine.items.addElement(indexEntry2);
         }
      }
      return screenerLine;
   }
   
   public ScreenerLine() {
      this.rawName = null;
      this.displayName = null;
      this.items = new Vector();
   }
   
   static {
      ScreenerLine.instanceCounter = new InstanceCounter2();
      new InstanceCounter2();
      ScreenerLine.translator = LocalizedStrings.getInstance();
   }
}
