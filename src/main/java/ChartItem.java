import java.awt.Image;

public interface ChartItem {
    /**
     * returns the size of the item at the given index.
     *
     * @param index the index of the element
     *
     * @return the size of the element at the specified index.
     */
    long getSizeAt(int index);

    /**
     * Returns the layout.
     *
     * @return layout
     */
    ChartTheme getLayout();

    /**
     * Returns an image.
     *
     * @param angle   first argument
     * @param scale   second argument
     *
     * @return image
     */
    Image getImage2(int angle, int scale);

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
     * Returns the description.
     *
     * @return the description.
     */
    String getDescription();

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
     * Sets the highlighted state.
     *
     * @param arg True if highlighted
     */
    void setHighlighted(boolean arg);

    /**
     * Compare this row to another.
     *
     * @param row a chart row
     *
     * @return true if they match.
     */
    boolean isSameAs(ChartItem row);

    /**
     * Checks whether this item matches the given object.
     *
     * @param object object of type Object
     *
     * @return true if they match
     */
    boolean matches(Object object);

    /**
     * return the row source.
     *
     * @return source row
     */
    Object getSource();

    /**
     * Sets the listener.
     *
     * @param notifier listener
     */
    void setListener(ChannelState notifier);
}
