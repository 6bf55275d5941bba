/**
 * A mutable pair of a time and a value. copyFrom and the static copy both overwrite the
 * destination's two fields from another pair, while setValues assigns them directly.
 */
public final class TimeValuePair {
    long time;
    double value;

    public final void copyFrom(TimeValuePair other) {
        time = other.time;
        value = other.value;
    }

    public final void setValues(long newTime, double newValue) {
        time = newTime;
        value = newValue;
    }

    public static void copy(TimeValuePair destination, TimeValuePair source) {
        destination.time = source.time;
        destination.value = source.value;
    }
}
