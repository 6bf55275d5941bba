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
    static final String newsUrl = "id";
    static final String rulesUrl = "year";
    static final String helpUrl = "market";
    static final String feedUrl = "gz";

    /** Chart image upload fields: the action and the image description. */
    static final String primaryHost = "action";
    static final String defaultPath = "upload_chart";
    static final String secondaryHost = "description";

    static String scheme()
    {
        return "http://";
    }
}
