/**
 * A parameter of a study: a yes/no flag, a whole number, a decimal number or a
 * choice among fixed values. It keeps its default, and a number keeps the limits
 * that a new value must stay within.
 */
public class Setting {
    static final int BOOLEAN = 0;
    static final int INTEGER = 1;
    static final int DECIMAL = 2;
    static final int CHOICE = 3;

    /** Short help text shown beside the field. */
    protected String hint;

    /** Name shown to the user. */
    protected String displayName;

    private final int type;
    private final double defaultValue;
    private double value;
    private boolean hasMinimum;
    private double minimum;
    private boolean hasMaximum;
    private double maximum;
    private String[] values;

    public Setting(String key, boolean value) {
        this.type = BOOLEAN;
        this.defaultValue = this.value = value ? 1 : 0;
    }

    public Setting(String key, double value, boolean hasMinimum, double minimum, boolean hasMaximum, double maximum) {
        this(key, DECIMAL, value, hasMinimum, minimum, hasMaximum, maximum);
    }

    public Setting(String key, int value, boolean hasMinimum, int minimum, boolean hasMaximum, int maximum) {
        this(key, INTEGER, value, hasMinimum, minimum, hasMaximum, maximum);
    }

    private Setting(String key, int type, double value, boolean hasMinimum, double minimum, boolean hasMaximum, double maximum) {
        this.type = type;
        this.defaultValue = this.value = value;
        this.hasMinimum = hasMinimum;
        this.minimum = minimum;
        this.hasMaximum = hasMaximum;
        this.maximum = maximum;
    }

    /**
     * A choice among values; the first one is the default.
     *
     * @param labels the texts shown for the values
     */
    public Setting(String key, int type, String[] values, String[] labels) {
        this.type = type;
        this.defaultValue = this.value = 0;
        this.values = values;
    }

    public final boolean isBooleanType() {
        return type == BOOLEAN;
    }

    public final boolean getBooleanValue() {
        return value != 0;
    }

    /**
     * @return the whole number, or the index of the chosen value of a choice
     */
    public final int getIntValue() {
        return (int) value;
    }

    public final double getDoubleValue() {
        return value;
    }

    /**
     * @return the value as the user types it
     */
    public final String getValueString() {
        switch (type) {
            case BOOLEAN:
                return String.valueOf(getBooleanValue());
            case INTEGER:
                return Integer.toString(getIntValue());
            case CHOICE:
                return values[getIntValue()];
            default:
                return Double.toString(value);
        }
    }

    /**
     * Takes a value as the user typed it.
     *
     * @return false, and the value is kept, when the text is no value of this
     *         type or lies outside the limits
     */
    public final boolean setValue(String text) {
        double newValue;

        try {
            switch (type) {
                case BOOLEAN:
                    newValue = Boolean.valueOf(text.trim()).booleanValue() ? 1 : 0;
                    break;
                case INTEGER:
                    newValue = Integer.parseInt(text.trim());
                    break;
                case CHOICE:
                    newValue = -1;
                    for (int i = 0; i < values.length; i++) {
                        if (values[i].equals(text)) {
                            newValue = i;
                        }
                    }
                    if (newValue < 0) {
                        return false;
                    }
                    break;
                default:
                    newValue = Double.valueOf(text.trim()).doubleValue();
            }
        } catch (NumberFormatException e) {
            return false;
        }

        if ((hasMinimum && newValue < minimum) || (hasMaximum && newValue > maximum)) {
            return false;
        }

        value = newValue;
        return true;
    }

    /**
     * Puts back the default value.
     */
    public final void reset() {
        value = defaultValue;
    }
}
