/**
 * The owner of the charts whose options the option dialog edits; a dialog
 * without one is modal.
 */
public interface OptionDialogOwner {

    /**
     * Shows the charts with the display options of the option dialog.
     *
     * @param grid show the grid lines
     * @param volume show the volume bars
     * @param events show the marks of the stock's events
     * @param cursor show the values at the cursor
     */
    void applyOptions(boolean grid, boolean volume, boolean events, boolean cursor);
}
