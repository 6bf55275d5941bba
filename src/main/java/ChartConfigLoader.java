/**
 * The owner of the charts whose options the option dialog edits; a dialog
 * without one is modal.
 */
public interface ChartConfigLoader {
}
