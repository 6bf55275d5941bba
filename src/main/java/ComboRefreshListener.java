import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Combo action listener.
 *
 */
final class ComboRefreshListener implements ActionListener {
    /**
     * applet.
     */
    private ChartApplet applet;

    /**
     * Class constructor.
     *
     * @param applet chart applet
     */
    ComboRefreshListener(final ChartApplet applet) {
        this.applet = applet;
    }

    /**
     * Fired when the selection changes.
     *
     * <p>Rebuilds the category combo; if the selected subcategory has no entries, the first usable one is
     * selected instead.</p>
     *
     * @param actionEvent action event
     */
    public final void actionPerformed(final ActionEvent actionEvent) {
        // Events that arrive before the applet is ready are ignored entirely.
        if (!applet.ready) {
            return;
        }

        // While set, ReadyRefreshListener skips refreshing; this method leaves it set and
        // refreshes once at the end.
        applet.suppressRefresh = true;

        applet.categoryCombo.removeAllItems();

        for (int i = 0; i < applet.categoryNames.length; i++) {
            applet.categoryCombo.addItem(new LabeledItem(applet.categoryNames[i], applet.categoryNames[i]));
        }

        applet.categoryCombo.setSelectedIndex(0);

        // Used as an index into symbolLists, so it must be in range.
        int index = applet.marketModel.selectedIndex;

        if (applet.letterCombo != null) {
            int comboIndex = 0;

            if ((comboIndex = applet.letterCombo.getSelectedIndex()) >= 0) {
                Vector entries;

                // Without a list for this market nothing changes; with a list but no entries for
                // the chosen letter, the first usable letter is selected.
                if (applet.symbolLists[index] != null
                        && ((entries = applet.symbolLists[index].getEntriesForLetter(comboIndex)) == null || entries.size() == 0)) {
                    int firstIndex = applet.symbolLists[index].getFirstLetterIndex();

                    // A negative result means no letter has entries, so the current selection
                    // stays.
                    if (firstIndex >= 0) {
                        applet.letterCombo.setSelectedIndex(firstIndex);
                    }
                }
            }
        }

        if (applet.ready) {
            applet.refreshCharts();
        }
    }
}
