/**
 * Describes a set of point values to display on the viewport pointer.
 */
public final class LabeledRange {
    /** The text to display, for example, 50. */
    public String label;
    /**
     * The minimum value added.
     */
    public int min;
    /**
     * The maximum value added.
     */
    public int max;
    /**
     * The most recently added value.
     */
    public int current = -99999;

    public LabeledRange() {
        // Sentinels so the first addValue sets both min and max. current stays -99999 until then.
        min = 99999;
        max = -99999;
    }

    public final void addValue(int value) {
        current = value;
        if (min > value) {
            min = value;
        }
        if (max < value) {
            max = value;
        }
    }
}
