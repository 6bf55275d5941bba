/**
 * Builds a Setting with a display name and a hint, in four forms: boolean, bounded double, bounded
 * int, and a choice with value and label arrays. Each constructor passes null as the first Setting
 * argument and then sets the inherited hint and displayName fields.
 */
public final class LabeledParameter extends Setting {
    public LabeledParameter(String displayName, String hint, boolean value) {
        super(null, value);
        this.hint = hint;
        this.displayName = displayName;
    }

    public LabeledParameter(String displayName, String hint, double value, boolean hasMinimum, double minimum, boolean hasMaximum, double maximum) {
        super(null, value, true, minimum, hasMaximum, maximum);
        this.hint = hint;
        this.displayName = displayName;
    }

    public LabeledParameter(String displayName, String hint, int value, boolean hasMinimum, int minimum, boolean hasMaximum, int maximum) {
        super(null, value, true, minimum, false, maximum);
        this.hint = hint;
        this.displayName = displayName;
    }

    public LabeledParameter(String displayName, String hint, int type, String[] values, String[] labels) {
        super(null, CHOICE, values, labels);
        this.hint = hint;
        this.displayName = displayName;
    }
}
