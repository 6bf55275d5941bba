/**
 * A named group of settings, read through getCount and getEntry by index; setChanged tells the
 * charts when they must pick up a change.
 */
public interface ChartItem {
    /**
     * Puts every parameter back to its default.
     */
    void refresh();

    /**
     * Returns the name.
     *
     * @return the name
     */
    String getName();

    /**
     * Returns the number of parameters.
     *
     * @return the number of parameters.
     */
    int getCount();

    /**
     * Returns the parameter at the given index.
     *
     * @param index index
     *
     * @return parameter
     */
    Setting getEntry(int index);

    /**
     * Raises or lowers the flag that tells the charts the settings were changed.
     *
     * @param arg True if changed, false once the charts have taken the change up
     */
    void setChanged(boolean arg);

    /**
     * Compare this study to another by name.
     *
     * @param other a study
     *
     * @return true if they match.
     */
    boolean isSameAs(ChartItem other);

}
