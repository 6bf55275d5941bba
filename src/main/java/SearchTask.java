/*
 * Runs a prefix search over the selected market's symbol list on each scheduler call and fills the
 * applet's search popup with the matches. Callers set query and searching, and increment
 * generation to abandon a pass that is running; finish clears the collected results. After a pass
 * the popup is rebuilt, then uiRefreshTask runs on the Swing thread and this thread waits for it.
 */
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * SearchTask - A TaskCallback that searches the selected market's entries by name or stock code.
 */
final class SearchTask extends TaskCallback {
    String query = null;
    boolean searching = false;
    int generation = 0;
    private Vector results = new Vector(2000, 2000);
    private ChartApplet applet;
    public SearchTask(ChartApplet applet, CallbackScheduler scheduler) {
        super(scheduler);
        this.applet = applet;
    }

    @Override
    public final void finish(long time) {
        // Only the collected results are cleared; the popup's model is left as it is.
        this.results.removeAllElements();
    }

    @Override
    public final void execute(long time) {
        if (this.applet.marketModel == null) return;


        int market = this.applet.marketModel.selectedIndex;
        if (!this.searching) return;


        // Content-change events on the model are muted during the rebuild; this method never
        // clears the flag.
        this.applet.searchListModel.suppressEvents = true;
        this.applet.searchListModel.removeAllElements();
        // Until the market's list is loaded the popup shows one placeholder line and searching
        // stays true, so a later execute call tries again.
        if (!this.applet.isListLoaded(market)) {
            this.applet.searchListModel.addElement("(List is not initialized yet)");
            this.applet.searchPopup.setVisible(true);

            return;
        }

        // A newer search bumps the generation and stops this one
        int generation = this.generation;
        CachedSeries series = this.applet.symbolLists[market];
        Iterator iterator = series.iteratorByKey();

        this.results.removeAllElements();

        while (iterator.hasNext() && this.searching && generation == this.generation) {
            IndexEntry entry = (IndexEntry) iterator.next();
            if (this.query != null) {
                String name = entry.name;
                // The display text adds the exchange code in parentheses; an entry that matches by
                // both name and key adds two rows.
                name = name + "  ( " + ExchangeData.getExchangeCode(entry.type) + " )";

                // Name and key are lowercased but query is not, so a query containing uppercase
                // letters never matches.
                if (entry.name.toLowerCase().startsWith(this.query)) {
                    LegendEntry.insertSorted(this.results, name);
                }

                if (entry.key.toLowerCase().startsWith(this.query)) {
                    name = entry.key + " (stock code)" + "  ( " + ExchangeData.getExchangeCode(entry.type) + " )";
                    LegendEntry.insertSorted(this.results, name);
                }
            }
        }

        // Results are published only if no newer search started during the scan; when there are
        // any, the first row is preselected.
        if (generation == this.generation) {
            int size = this.results.size();
            for (int i = 0; i < size; ++i) {
                this.applet.searchListModel.addElement(this.results.elementAt(i));
            }

            if (size > 0) {
                this.applet.searchList.setSelectedIndex(0);
            }

            this.applet.searchPopup.setVisible(true);
        }

        // A null query clears and hides the popup even after publication above.
        if (this.query == null) {
            this.applet.searchListModel.removeAllElements();
            this.applet.searchPopup.setVisible(false);
        }

        // searching stays true only when generation changed during the pass, so the next execute
        // call runs the newer search.
        this.searching = generation != this.generation;
        // invokeAndWait blocks until the Swing thread has run the refresh, and it throws an Error
        // if called on that thread, so execute must run elsewhere; the running flag avoids queuing
        // a refresh while one is already executing.
        if (!this.searching && !this.applet.uiRefreshTask.running) {
            try {
                SwingUtilities.invokeAndWait(this.applet.uiRefreshTask);
                return;
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
                return;
            } catch (InvocationTargetException invocationTargetException) {
                invocationTargetException.printStackTrace();
                return;
            }
        }

    }
}
