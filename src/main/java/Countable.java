/**
 * Lets an object report a count through a single method that returns an int.
 */
public interface Countable {
    public int
    count();
}
