/**
 * Paths of the quote server and the names of the form fields posted to it.
 */
final class ServerEndpoints
{
    /** Yearly quote block of one instrument. */
    static final String quoteUrl = "/applet/quote.jsp";
    /** Instrument list of a market. */
    static final String chartUrl = "/applet/chart_list.jsp";

    /** Quote request fields: instrument id, year, market, gzip wanted. */
    static final String idField = "id";
    static final String yearField = "year";
    static final String marketField = "market";
    static final String gzipField = "gz";

    /** Chart image upload fields: the action and the image description. */
    static final String actionField = "action";
    static final String uploadAction = "upload_chart";
    static final String descriptionField = "description";

    static String scheme()
    {
        return "http://";
    }
}
