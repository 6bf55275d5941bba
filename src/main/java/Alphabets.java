/**
 * The two 64 character alphabets of Codec: each half byte becomes one of four
 * characters, chosen by the position.
 */
final class Alphabets
{
    static final String[] encodeTable = split( "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_");
    static final String[] decodeTable = split( "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");

    private static String[] split( String chars)
    {
        String[] table = new String[chars.length()];
        for ( int i=0;i<table.length;i++)
        {
            table[i] = chars.substring( i, i+1);
        }
        return table;
    }
}
