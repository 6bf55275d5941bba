public interface ChartItem {
    /**
     * Refresh associated content.
     */
    void refresh();

    /**
     * Returns the name.
     *
     * @return the name
     */
    String getName();

    /**
     * Returns the count.
     *
     * @return the count.
     */
    int getCount();

    /**
     * Returns the entry at the given index.
     *
     * @param index index
     *
     * @return entry
     */
    Setting getEntry(int index);

    /**
     * Raises or lowers the flag that tells the charts the settings were changed.
     *
     * @param arg True if changed, false once the charts have taken the change up
     */
    void setChanged(boolean arg);

    /**
     * Compare this row to another.
     *
     * @param row a chart row
     *
     * @return true if they match.
     */
    boolean isSameAs(ChartItem row);

}
