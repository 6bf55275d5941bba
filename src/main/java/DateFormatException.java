/**
 * Thrown when a date string is not in a form DateParser reads.
 */
public class DateFormatException extends Exception {
    public DateFormatException(String message) {
        super(message);
    }
}
