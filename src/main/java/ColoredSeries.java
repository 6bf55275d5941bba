/*
 * Abstract base for a chart series whose default color each subclass takes from a ChartTheme in
 * getColor. getDisplayColor returns an override color when one is set and falls back to the theme
 * color otherwise. A series can also hold child series in a vector created on first use.
 */
import java.awt.Color;
import java.io.Serializable;
import java.util.Vector;

public abstract class ColoredSeries implements Serializable {
    private Vector children;
    private Color overrideColor;

    /**
     * Looks up the id's fallback text and localized text and passes both to the two-string
     * constructor.
     */
    public ColoredSeries(final int fallbackIdx) {
        this(
            LocalizedStrings.getFallbackText(fallbackIdx),
            LocalizedStrings.getText(fallbackIdx)
        );
    }

    public ColoredSeries(final String computingName, final String caption) {
    }

    public final void addChild(NamedSeries theChild) {
        if (children == null) {
            children = new Vector(1, 1);
        }

        children.addElement(theChild);
    }

    public abstract Color getColor(final ChartTheme whichTheme);

    public final Color getDisplayColor(final ChartTheme ofTheme) {
        Color showColor;

        if (overrideColor == null) {
            showColor = getColor(ofTheme);
        } else {
            showColor = overrideColor;
        }

        return showColor;
    }

    public void setColorOverride(Color theColor, ChartTheme ofTheme) {
        final Color standardColor = getColor(ofTheme);
        
        // The comparison is by reference, so a Color that is equal to the theme default but a
        // distinct object is still stored as an override.
        if (standardColor == theColor) {
            overrideColor = null;
        } else {
            overrideColor = theColor;
        }
    }
}
