/**
 * A mutable long.
 */
final class LongHolder
{
    long value;

    LongHolder( long value)
    {
        this.value = value;
    }
}
