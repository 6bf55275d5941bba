import java.util.Random;

/**
 * Random ids.
 */
final class IdGenerator
{
    private static final String chars = "0123456789abcdefghijklmnopqrstuvwxyz";
    private static final Random random = new Random();

    /**
     * @return a random id of the given length, of digits and lower case letters.
     */
    static String generate( int length)
    {
        StringBuffer id = new StringBuffer( length);
        for ( int i=0;i<length;i++)
        {
            id.append( chars.charAt( random.nextInt( chars.length())));
        }
        return id.toString();
    }
}
