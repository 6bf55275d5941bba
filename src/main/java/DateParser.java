import java.util.StringTokenizer;

/**
 * Converts yyyyMMdd or yyMMdd strings, or three delimited parts, into the value that
 * PackedDate.getTimeMillis returns. The instance fields only hold a label and a study.
 */
public class DateParser {
    String label;
    Study study;

    public DateParser(ChartApplet applet, String label, Study study) {
        this.label = label;
        this.study = study;
    }

    public DateParser() {
    }

    public static long parseWithDelimiter(String dateString, String delimiters) throws DateFormatException {
        StringTokenizer st = new StringTokenizer(dateString, delimiters);
        // Tokens are joined without separators, so each part must already be zero-padded to its
        // full width; fewer than three tokens throws NoSuchElementException.
        return parseDate(st.nextToken() + st.nextToken() + st.nextToken());
    }

    public static long parseDate(String dateString) throws DateFormatException {
        if (dateString == null) {
            throw new NullPointerException("Input is null");
        } else {
            int len = dateString.length();
            // Only lengths 6 and 8 pass this check; parts that are not digits fail later in
            // Integer.parseInt with NumberFormatException.
            if (len != 8 && len != 6) {
                throw new DateFormatException("Invalid length");
            } else {
                // Two-digit years above 2 are taken as 19xx, the rest as 20xx
                if (len == 6) {
                    char y = dateString.charAt(0);
                    String year1;
                    if (y > 50) {
                        year1 = "19";
                    } else {
                        year1 = "20";
                    }

                    // For example, "850315" starts with '8', which is above '2', so it becomes
                    // "19850315".
                    dateString = year1 + dateString;
                }

                String dateString1 = dateString.substring(0, 4).trim();
                String monthString = dateString.substring(4, 6).trim();
                String dayString = dateString.substring(6, 8).trim();
                // The year is passed as an offset from 1900 and the month zero-based: "19850315"
                // gives 85, 2 and 15.
                PackedDate dt = new PackedDate(Integer.parseInt(dateString1) - 1900, Integer.parseInt(monthString) - 1, Integer.parseInt(dayString));
                return dt.getTimeMillis();
            }
        }
    }
}
