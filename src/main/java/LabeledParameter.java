public final class LabeledParameter extends Setting {
    public LabeledParameter(String displayName, String abbreviation, boolean value) {
        super(null, value);
        this.abbreviation = abbreviation;
        this.displayName2 = displayName;
    }

    public LabeledParameter(String displayName, String abbreviation, double value, boolean hasMinimum, double minimum, boolean hasMaximum, double maximum) {
        super(null, value, true, minimum, hasMaximum, maximum);
        this.abbreviation = abbreviation;
        this.displayName2 = displayName;
    }

    public LabeledParameter(String displayName, String abbreviation, int value, boolean hasMinimum, int minimum, boolean hasMaximum, int maximum) {
        super(null, value, true, minimum, false, maximum);
        this.abbreviation = abbreviation;
        this.displayName2 = displayName;
    }

    public LabeledParameter(String displayName, String abbreviation, int type, String[] values, String[] labels) {
        super(null, CHOICE, values, labels);
        this.abbreviation = abbreviation;
        this.displayName2 = displayName;
    }
}
