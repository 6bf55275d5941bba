/**
 * Resource and application constants.
 */
public final class ResourceConstants extends XorDecoder {
    /**
     * text resource directory.
     */
    public static byte[] imageDirectory = {47, 105, 109, 97, 103, 101, 115, 47, 108, 111, 99, 47};

    /**
     * application name.
     */
    public static String applicationName = "Tickerview";

    /**
     * website.
     */
    public static String websiteUrl = "www.tickerview.example";

    /**
     * HTTP prefix.
     */
    public static String httpPrefix = "http://";
}
