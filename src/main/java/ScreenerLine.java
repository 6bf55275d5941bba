/*
 * Parses one screener result line of the form "name: key key ..." into a display name and a list
 * of index entries. The part before the colon may start with a numeric prefix and a comma, which
 * are checked and dropped. Known names get a localized label followed by any " (...)" suffix. Keys
 * after the colon are turned into names with findByKey and back into entries with findByTitle. Any
 * that do not resolve at either step are dropped.
 */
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
   
   public static ScreenerLine parse(final String line, final RecordIndex recordIndex, final boolean b) {
      final int colon;
      // Lines without a colon yield null.
      if ((colon = line.indexOf(":")) == -1) {
         return null;
      }
      final ScreenerLine screenerLine = new ScreenerLine();
      String name;
      int comma;
      if ((comma = (name = line.substring(0, colon).trim()).indexOf(",")) > 0) {
         // Parsed only as a check: a non-numeric prefix throws NumberFormatException out of parse.
         // For example, "12,Top movers (NYSE): A B" leaves the name "Top movers (NYSE)".
         Long.parseLong(name.substring(0, comma));
         name = name.substring(comma + 1);
      }
      screenerLine.rawName = name;
      screenerLine.displayName = screenerLine.rawName;
      int suffixStart;
      String suffix;
      // The suffix must start after position 0. In the example above it is " (NYSE)", which is
      // kept after the localized label.
      if ((suffixStart = screenerLine.rawName.indexOf(" (")) > 0) {
         suffix = screenerLine.rawName.substring(suffixStart);
      }
      else {
         suffix = "";
      }
      String lowerCase;
      // Matching is a case-insensitive prefix test, so "% los" covers both "% loss" and "%
      // losers".
      if ((lowerCase = screenerLine.rawName.toLowerCase()).startsWith("top mover")) {
         screenerLine.displayName = ScreenerLine.translator.lookup(IntConstants.TOP_MOVERS_TEXT) + suffix;
      }
      else if (lowerCase.startsWith("% gain")) {
         screenerLine.displayName = ScreenerLine.translator.lookup(IntConstants.GAINERS_TEXT) + suffix;
      }
      else if (lowerCase.startsWith("% los")) {
         screenerLine.displayName = ScreenerLine.translator.lookup(IntConstants.LOSERS_TEXT) + suffix;
      }
      else if (lowerCase.startsWith("last screener")) {
         screenerLine.displayName = ScreenerLine.translator.lookup(IntConstants.LAST_SCREENER_TEXT) + suffix;
      }
      // Keys are split on spaces, and runs of spaces produce no empty keys.
      final StringTokenizer keys = new StringTokenizer(line.substring(colon + 1), " ");
      final Vector<String> names = new Vector<String>();
      while (keys.hasMoreTokens()) {
         final IndexEntry indexEntry;
         if ((indexEntry = recordIndex.findByKey(keys.nextToken())) != null) {
            names.addElement(indexEntry.name);
         }
      }
      // Duplicate names keep duplicate entries, in key order.
      for (int size = names.size(), n = 0; n < size; ++n) {
         final IndexEntry indexEntry;
         if ((indexEntry = recordIndex.findByTitle(names.elementAt(n))) != null) {
            screenerLine.items.addElement(indexEntry);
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
      // Each class load creates two counter instances.
      ScreenerLine.instanceCounter = new InstanceCounter2();
      new InstanceCounter2();
      ScreenerLine.translator = LocalizedStrings.getInstance();
   }
}
