import java.awt.Color;
import java.util.Vector;

/**
 * Base of the chart's studies (indicators): the pair of names a study is found
 * by (English name, localized name), its id, its parameters and its coloured
 * series. The changed flag is raised when the user sets new parameters and lowered
 * by the panel once it has read them.
 */
public abstract class Study {
    /** The coloured series the study draws, in the order of their indexes. */
    protected SeriesSet seriesSet;

    private String[] names;
    private int id;
    private Vector parameters = new Vector(3, 1);
    private boolean changed = false;

    protected final void setNames(String[] names, int id) {
        this.names = names;
        this.id = id;
    }

    /**
     * @return the English name, the same in every language
     */
    public final String getShortName() {
        return names[0];
    }

    /**
     * @return the name in the user's language
     */
    public final String getName() {
        return names[1];
    }

    public final int getId() {
        return id;
    }

    protected final void addParameter(Setting parameter) {
        parameters.addElement(parameter);
    }

    public final int getCount() {
        return parameters.size();
    }

    public final Setting getEntry(int index) {
        return (Setting) parameters.elementAt(index);
    }

    /**
     * Puts every parameter back to its default.
     */
    public final void refresh() {
        for (int i = 0; i < parameters.size(); i++) {
            getEntry(i).reset();
        }
    }

    public final void setChanged(boolean changed) {
        this.changed = changed;
    }

    public final boolean isChanged() {
        return changed;
    }

    public final boolean isSameAs(ChartItem other) {
        return other != null && getName().equals(other.getName());
    }

    public final ColoredSeries getSeries(int index) {
        return seriesSet.getSeries(index);
    }

    /**
     * @return the colour of the series at index: the user's choice, else the theme's
     */
    public final Color getColorAt(int index, ChartTheme theme) {
        return getSeries(index).getDisplayColor(theme);
    }

    public final Color getColor(ChartTheme theme) {
        return getColorAt(0, theme);
    }
}
