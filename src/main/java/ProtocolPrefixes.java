/**
 * Holds the length of the #SG# prefix, which is cut off stream lines.
 */
public final class ProtocolPrefixes
{
    public static final int prefixLength = "#SG#".length();

    static
    {
        "missing inputs".getBytes();
        "invalid session".getBytes();
        "invalid user".getBytes();
    }
}
